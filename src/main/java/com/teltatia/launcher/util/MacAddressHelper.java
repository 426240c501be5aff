/*
 * Reads the device MAC address, preferring the first line of the eth0 sysfs file.
 */
package com.teltatia.launcher.util;

import com.blankj.utilcode.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the device mac address from /sys/class/net/eth0/address,
 * falling back to DeviceUtils when the file cannot be read.
 */
public class MacAddressHelper{

    public static String readMacAddress() {
        String mac = null;
            BufferedReader localBufferedReader = null;
            try {
                localBufferedReader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"), 256);
                // An empty file makes readLine return null. That null is returned as is, without
                // the DeviceUtils fallback.
                mac = localBufferedReader.readLine();
                localBufferedReader.close();
                Logger.print("MacUtils", "mac = " + mac);
            } catch (IOException e) {
                Logger.print("MacUtils", "mac = /sys/class/net/eth0/address-- IO Exception when getting eth0 mac address");
                // The fallback runs only on an IOException, for example when the file is missing.
                mac = DeviceUtils.getMacAddress();
            }
        return mac;
    }
}

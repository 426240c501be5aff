package com.teltatia.launcher.filemanager.service;

/**
 * TODO(file-manager issue): receiver for storage mounts and unmounts.
 */
public class UsbRegister {
    public static String usbPath;
}

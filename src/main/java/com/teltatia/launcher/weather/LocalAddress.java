/*
 * Holds one city name, read through getCity; nothing in this class sets it.
 */
package com.teltatia.launcher.weather;

/**
 * The IP lookup's answer: the caller's city.
 */
public class LocalAddress {
    private String city;

    public String getCity() {
        return city;
    }
}

/*
 * Holds the server base address and the brand id as static values.
 */
package com.teltatia.launcher.bean;

/**
 * 介绍：相关参数
 */

public class Constants {
    public static final String BASE_URL = "http://api.example:8090";

    public static String BRAND_ID = "100";
}

/*
 * Holds the server base address as a reassignable public static string.
 */
package com.zalmevia.fx51desk.common.constant;

public class ServerConfig {
    public static String BASE_URL = "https://mob.crm.example/";
}

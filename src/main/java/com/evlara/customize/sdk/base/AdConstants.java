package com.evlara.customize.sdk.base;

/**
 * The SDK's constants. The ad server's address is a setting: the system property
 * "evlara.ad.server".
 */
public class AdConstants {
    public static String getServerUrl() {
        return System.getProperty("evlara.ad.server", "https://ads.evlara.example/api");
    }

    public static String getAppKey() {
        return "2806";
    }

    public static String getClickType() {
        return "track";
    }

    public static String getRedirectType() {
        return "redirect";
    }
}

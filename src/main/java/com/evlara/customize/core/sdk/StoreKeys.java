package com.evlara.customize.core.sdk;

/**
 * The preference file and keys where the SDK keeps its encrypted device values. Each value has an
 * extra key that holds the random key it was encrypted with.
 */
public class StoreKeys {
    public static String prefsName() {
        return "evlara_device";
    }

    public static String deviceIdKey() {
        return "did";
    }

    public static String deviceIdExtraKey() {
        return "did_x";
    }

    public static String imsiKey() {
        return "imsi";
    }

    public static String imsiExtraKey() {
        return "imsi_x";
    }

    public static String oaidKey() {
        return "oaid";
    }

    public static String oaidExtraKey() {
        return "oaid_x";
    }

    public static String channelKey() {
        return "channel";
    }

    public static String channelExtraKey() {
        return "channel_x";
    }

    public static String reservedKey() {
        return "reserved";
    }

    public static String reservedExtraKey() {
        return "reserved_x";
    }

    public static String propertiesFileName() {
        return "evlara_install.properties";
    }

    public static String installIdKey() {
        return "install_id";
    }
}

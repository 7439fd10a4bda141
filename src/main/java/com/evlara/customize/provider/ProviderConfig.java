package com.evlara.customize.provider;

/**
 * Where the third-party ad network's provider is found, and the key its placement is handed on
 * under.
 */
public class ProviderConfig {
    public static String getProviderClassName() {
        return "com.evlara.customize.provider.facebook.FacebookAdProvider";
    }

    public static String getPlacementKey() {
        return "placement_id";
    }
}

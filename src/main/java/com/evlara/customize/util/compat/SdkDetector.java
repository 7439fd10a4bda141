/*
 * Reports whether optional libraries are on the classpath by trying to load one known class for
 * each with Class.forName.
 */
package com.evlara.customize.util.compat;

public class SdkDetector {

    public static boolean hasFacebookAds() {
        boolean exist = false;
        try {
            Class.forName("com.facebook.ads.Ad");
            exist = true;
        } catch (Exception e) {
            exist = false;
        }
        return exist;
    }

    public static boolean hasAdMobIdentifier() {
        boolean exist = false;
        try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            exist = true;
        } catch (Exception e) {
            exist = false;
        }
        return exist;
    }

    public static boolean hasRecyclerView() {
        boolean exist = false;
        try {
            Class.forName("android.support.v7.widget.RecyclerView");
            exist = true;
        } catch (Exception e) {
            exist = false;
        }
        return exist;
    }

}

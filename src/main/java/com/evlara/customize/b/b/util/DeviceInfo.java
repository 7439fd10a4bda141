/*
 * Reads device identity from Build, TelephonyManager and secure settings, each in a static call
 * with no state kept between calls.
 */
package com.evlara.customize.b.b.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * What the device says of itself.
 */
public class DeviceInfo {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Null without the phone permission or a phone. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // A missing phone permission makes the call throw; the catch turns that, and any other
        // failure, into null.
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /** Null without the phone permission or a SIM. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null from settings becomes "", so callers always get a string but must still check for
        // empty.
        return id == null ? "" : id;
    }

    /** A UUID made from the hardware serial; "" when the serial is not known. */
    @SuppressLint("HardwareIds")
    public static String getDeviceUuid(Context context) {
        String serial = Build.SERIAL;
        // Build.UNKNOWN is what the platform reports when it cannot read the serial, so it is
        // treated like no serial.
        if (serial == null || serial.isEmpty() || serial.equals(Build.UNKNOWN)) {
            return "";
        }
        // nameUUIDFromBytes hashes the bytes into a version 3 UUID, so the same serial gives the
        // same UUID on every call; getBytes uses the platform's default charset.
        return UUID.nameUUIDFromBytes(serial.getBytes()).toString();
    }
}

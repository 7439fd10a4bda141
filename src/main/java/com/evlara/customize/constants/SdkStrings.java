/*
 * Supplies the SDK's fixed strings: one value recovered from an encrypted literal, and format
 * patterns for printing SDK and app details. getDecryptedValue goes through resolve and
 * resolveWithPackage, which only fill in the package argument and an empty fallback, down to
 * resolveWithFallback, which does the work.
 */
package com.evlara.customize.constants;

import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.crypto.StringCipher;

public class SdkStrings
{
    private static String cachedValue;

    public static final String getDecryptedValue()
    {
        return resolve(cachedValue, "417e606d53634d5101080a517928555d");
    }
    protected static String resolve(String cached, String encrypted) {
        return resolveWithPackage(cached, encrypted, "android");
    }

    protected static String resolveWithPackage(String cached, String encrypted, String pkg) {
        return resolveWithFallback(cached, encrypted, pkg, "");
    }

    /**
     * A non-empty cached value wins; otherwise the encrypted text is decrypted with pkg. An empty
     * decryption result or any Throwable, errors included, yields fallback instead.
     */
    protected static String resolveWithFallback(String cached, String encrypted, String pkg, String fallback) {
        try {
            String key = cached;
            if (StringUtils.isEmpty(key)) {
                key = StringCipher.decrypt(encrypted, pkg);
            }
            return StringUtils.isEmpty(key) ? fallback : key;
        } catch (Throwable t) {
            return fallback;
        }
    }
    public static String getStaticValue() {
        return "x34knSd6OxP";
    }
    public static String getSdkVersionFormat() {
        return "Current SDK Version is Acme Android SDK w%s";
    }
    public static String getAppIdFormat() {
        return "App ID : %s";
    }
    public static String getAppSecFormat() {
        return "App Sec : %s";
    }
    public static String getAppNameFormat(){
        return "App Name : %s";
    }
    public static String getPackageNameFormat() {
        return "App PackageName : %s";
    }
    /**
     * This pattern and the build one use %d, so String.format needs an integer argument; a String
     * there throws IllegalFormatConversionException.
     */
    public static String getVersionCodeFormat() {
        return "App Version Code : %d";
    }

    public static String getVersionNameFormat() {
        return "App Version Name : %s";
    }

    public static String getChannelIdFormat() {
        return "Channel ID : %s";
    }

    public static String getTestModeFormat() {
        return "Test Mode : %s";
    }

    public static String getSdkBuildFormat() {
        return "SDK Core Build Version : %d";
    }
}

/*
 * Keeps static in-memory copies of the device ID, IMSI, OAID, channel and app version. The string
 * values are stored encrypted through PrefsHelper in one SharedPreferences file. Getters load a
 * value from storage while its copy is unset. Setters trim the value, update the copy and then
 * save it. The synchronized blocks all lock the same prefsName string, so their loads and saves do
 * not interleave.
 */
package com.evlara.customize.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.core.sdk.StoreKeys;
import com.evlara.customize.core.sdk.log.Logger;

public class PrefsCache {
    private static final String prefsName = StoreKeys.prefsName();
    /**
     * Each stored value has two keys: one for its ciphertext and an Extra key for the encoded
     * cipher key that PrefsHelper saves beside it.
     */
    private static final String deviceIdKey = StoreKeys.deviceIdKey();
    private static final String deviceIdExtraKey = StoreKeys.deviceIdExtraKey();
    private static final String imsiKey = StoreKeys.imsiKey();
    private static final String imsiExtraKey = StoreKeys.imsiExtraKey();
    private static final String oaidKey = StoreKeys.oaidKey();
    private static final String oaidExtraKey = StoreKeys.oaidExtraKey();
    private static final String channelKey = StoreKeys.channelKey();
    private static final String channelExtraKey = StoreKeys.channelExtraKey();
    private static final String reservedKey = StoreKeys.reservedKey();
    private static final String reservedExtraKey = StoreKeys.reservedExtraKey();

    /**
     * A null copy means the value has not been loaded yet, or that nothing was stored when it was
     * last tried.
     */
    private static String deviceId;
    private static String imsi;
    private static String oaid;
    private static String versionName;
    private static String channel;
    /**
     * -1 marks the version code as not yet read.
     */
    private static int versionCode = -1;

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled)
    {
        PrefsCache.enabled = enabled;
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static String getDeviceId(Context context)
    {
        try {
            synchronized(prefsName)
            {
                // Null and empty copies both trigger a reload. The default is null, so while
                // nothing is stored every call reads storage again.
                if ( deviceId == null )
                {
                    deviceId = PrefsHelper.loadDecrypted(context, prefsName, deviceIdKey, deviceIdExtraKey, null);
                }
                else if ( deviceId.length() <= 0 )
                {
                    deviceId = PrefsHelper.loadDecrypted(context, prefsName, deviceIdKey, deviceIdExtraKey, null);
                }
            }
        }
        catch(Throwable t) {
            // On failure the error is logged and whatever copy is held is returned.
            Logger.error(t);
        }
        return deviceId;
    }


    public static void setDeviceId(Context context, String theDeviceId)
    {
        try {
            synchronized(PrefsCache.prefsName)
            {
                // A null or blank ID is ignored. The copy is updated before saving and
                // saveEncrypted's result is ignored, so this process keeps the new value even if
                // the save fails.
                if (theDeviceId != null) {
                    theDeviceId = theDeviceId.trim();
                    if (theDeviceId.length() <= 0) {
                        return;
                    }
                    PrefsCache.deviceId = theDeviceId;

                    PrefsHelper.saveEncrypted(context, prefsName, deviceIdKey, theDeviceId, deviceIdExtraKey);
                }
            }
        }
        catch (Throwable t) {
            Logger.error(t);
        }
    }

    /**
     * 获取IMSI
     */
    public static String getImsi(Context context)
    {
        try
        {
            synchronized(prefsName)
            {
                // Unlike the device ID, an IMSI copy that is empty is returned without reloading;
                // only null triggers a load.
                if (imsi != null)
                    return imsi;

                imsi = PrefsHelper.loadDecrypted(context, prefsName, imsiKey, imsiExtraKey, null);
            }
        }
        catch(Throwable t) {
            Logger.error(t);
        }
        return imsi;
    }

    /**
     * 设置或更新IMSI
     */
    public static void setImsi(Context context, String theImsi)
    {
        try {
            synchronized(prefsName)
            {
                // Same rules as setDeviceId: null or blank input is ignored, and the copy is set
                // even if the save fails.
                if (theImsi != null) {
                    theImsi = theImsi.trim();
                    if (theImsi.length() <= 0) {
                        return;
                    }
                    imsi = theImsi;

                    PrefsHelper.saveEncrypted(context, prefsName, imsiKey, theImsi, imsiExtraKey);
                }
            }
        }
        catch (Throwable t) {
            Logger.error(t);
        }
    }

    /**
     * 获取OAID
     */
    public static String getOaid(Context context)
    {
        try{
            synchronized(prefsName)
            {
                // Reloads while the copy is null or empty, as getDeviceId does.
                if ( oaid == null )
                {
                    oaid = PrefsHelper.loadDecrypted(context, prefsName, oaidKey, oaidExtraKey, null);
                }
                else if ( oaid.length() <= 0 )
                {
                    oaid = PrefsHelper.loadDecrypted(context, prefsName, oaidKey, oaidExtraKey, null);
                }
            }
        }
        catch(Throwable t) {
            Logger.error(t);
        }
        return oaid;
    }


    /**
     * 设置或更新渠道代号
     */
    public static void setChannel(Context context, String theChannel)
    {
        try {
            synchronized(prefsName)
            {
                // A value that trims to nothing changes and saves nothing.
                if (!StringUtils.isEmpty(theChannel)) {
                    theChannel = theChannel.trim();
                    if (theChannel.length() > 0) {
                        channel = theChannel;
                        // The trimmed value is both cached and saved.
                        PrefsHelper.saveEncrypted(context, prefsName, channelKey, channel, channelExtraKey);
                    }
                }
            }
        }
        catch (Throwable t) {
            Logger.error(t);
        }
    }

    /**
     * 取查包的版本名称
     */
    public static String getVersionName(Context context)
    {
        // The version name is read from the PackageManager once and then cached. A null context
        // returns null without caching, and a null version name makes later calls read it again.
        if (versionName == null) {
            try {
                if (context == null)
                {
                    return versionName;
                }
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            }
            catch (Throwable t) {
                Logger.error(t);
            }
        }
        return versionName;
    }

    /**
     * 获取当前包的版本号
     */
    public static int getVersionCode(Context context)
    {
        // A null context returns -1 and leaves the sentinel in place, so a later call with a
        // context still reads the version code.
        if (versionCode < 0) {
            try {
                if (context == null)
                {
                    return versionCode;
                }
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
            }
            catch (Throwable t) {
                Logger.error(t);
            }
        }
        return versionCode;
    }

    /**
     * 获取渠道代号
     */
    public static String getChannel(Context context)
    {
        if (StringUtils.isEmpty(channel)) {
            try {
                // The default is a single space, so with nothing stored, or after a failed
                // decrypt, the result is " " rather than null.
                channel = PrefsHelper.loadDecrypted(context, prefsName, channelKey, channelExtraKey, " ");
            }
            catch (Throwable t)
            {
                Logger.error(t);
            }
        }
        return channel;
    }
}

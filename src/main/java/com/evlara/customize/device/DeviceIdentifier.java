/*
 * Derives a device hash from the phone's identifiers, ending in one check character. The IMEI and
 * IMSI are tried first. Only when both are empty does the code fall back to the Android ID, then
 * to a device UUID, and finally to an install ID kept in a local properties file. Hardware
 * identifiers are joined with a salt and digested. An 18-character slice of the digest, or of the
 * install ID, is Radix64-encoded, and a check character is appended.
 */
package com.evlara.customize.device;

import android.content.Context;
import android.os.Build;

import com.evlara.customize.core.common.crypto.Crypto;
import com.evlara.customize.core.common.crypto.Radix64;
import com.evlara.customize.b.b.util.DeviceInfo;
import com.evlara.customize.core.common.util.PropertiesStore;
import com.evlara.customize.core.common.util.RandomUtils;
import com.evlara.customize.core.sdk.StoreKeys;
import com.evlara.customize.crypto.StringCipher;

import java.util.Properties;

public class DeviceIdentifier {
    private String imei;
    private String imsi;
    private String alternateId;
    private String deviceHash;
    /**
     * Computed once at class load and mixed into both the device digest and a newly created
     * install ID.
     */
    private static String salt = loadSalt();

    public DeviceIdentifier(Context context)
    {
        imei = "";
        imsi = "";
        alternateId = "";
        // Either lookup may return null; the checks below replace null with "" so the getters
        // never return null.
        imei = DeviceInfo.getImei(context);
        imsi = DeviceInfo.getImsi(context);

        boolean imeiEmpty = false;
        if (imei == null) {
            imei = "";
            imeiEmpty = true;
        } else if (imei.length() == 0) {
            imeiEmpty = true;
        } else {
            imeiEmpty = false;
        }

        boolean imsiEmpty = false;
        if (imsi == null) {
            imsi = "";
            imsiEmpty = true;
        } else if (imsi.length() == 0) {
            imsiEmpty = true;
        } else {
            imsiEmpty = false;
        }

        boolean androidIdEmpty = false;
        // With a non-empty IMEI or IMSI, alternateId stays "" and adds nothing to the digest.
        if (imeiEmpty && imsiEmpty)
        {
            alternateId = DeviceInfo.getAndroidId(context);
            // A missing ID, null or empty, moves on to the UUID.
            if (alternateId == null || alternateId.length() == 0)
                androidIdEmpty = true;
        }

        boolean uuidEmpty = false;
        if (androidIdEmpty)
        {
            alternateId = DeviceInfo.getDeviceUuid(context);
            // A missing UUID, null or empty, falls through to the stored install ID.
            if (alternateId == null || alternateId.length() == 0)
                uuidEmpty = true;
        }

        // 没有任何硬件标识时，使用本地保存的安装标识
        if (uuidEmpty)
        {
            String installId = getOrCreateInstallId(context);
            // Needs an install ID of at least 25 characters; characters 7..24 give 18.
            deviceHash = appendCheckDigit(Radix64.encode(installId.substring(7, 25)));
        }
        else
        {
            // The identifiers are joined without separators, so only the concatenated text affects
            // the digest.
            StringBuilder buffer = new StringBuilder();
            buffer.append(imei);
            buffer.append(imsi);
            buffer.append(alternateId);
            buffer.append(salt);
            String md5Dev = Crypto.digest(buffer.toString());
            // Characters 7..24 of the digest give the 18 characters that are encoded.
            deviceHash = appendCheckDigit(Radix64.encode(md5Dev.substring(7, 25)));
        }
    }

    /**
     * Appends one character so that the weighted sum over the whole result, taken mod 64, comes to
     * zero.
     */
    private static String appendCheckDigit(String devHash)
    {
        try {
            char c = 0;
            int sum = 0;
            for (int i = 0; i < devHash.length(); ++i)
            {
                c = devHash.charAt(i);
                if (i % 2 == 0)
                {
                    // Characters at even positions are doubled, then the low six bits and the
                    // carry are added. For example, index 40 doubles to 80 and adds 16 + 1 = 17.
                    int ch = Radix64.indexOf(c);
                    ch <<= 1;
                    sum += (ch & 0x3F);
                    sum += (ch >> 6);
                }
                else
                {
                    int ch = Radix64.indexOf(c);
                    // Characters at odd positions add the square of their index, e.g. 3 adds 9.
                    sum += (ch * ch);
                }
            }
            // Keeps the sum mod 64. For indexes [5, 3], the sum is 10 + 9 = 19, so the check
            // character is the one at index 45.
            sum &= 0x3F;
            if (sum == 0)
                devHash += "0";
            else
                devHash += Character.toString(Radix64.charAt(0x40 - sum));
        }
        catch(Throwable t)
        {
            // 这里吃掉异常。代表计算校验位还是失败了
        }
        return devHash;
    }

    /**
     * On a throw the salt is null, and string appends then add the text "null".
     */
    private static String loadSalt()
    {
        try
        {
            return StringCipher.decrypt("1b142846084b525e6a4d565f647b5d78", "androidos");
        }
        catch (Throwable t)
        {
            return null;
        }
    }


    /**
     * Set by the constructor and never changed afterwards.
     */
    public String getDeviceHash()
    {
        return deviceHash;
    }

    /**
     * 生成一个设备标识符
     *
     */
    String getOrCreateInstallId(Context context)
    {
        String uuid = null;
        do {
            try {
                String prefsName = StoreKeys.propertiesFileName();
                Properties props = PropertiesStore.load(context, prefsName);
                String key = StoreKeys.installIdKey();
                // Once an ID is saved, later calls return the stored value instead of creating a
                // new one.
                if (props.containsKey(key))
                    uuid = (String) props.get(key);

                if (uuid == null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(DeviceInfo.getManufacturer());
                    builder.append(DeviceInfo.getModel());
                    // A random number and the current time make each newly created ID differ, even
                    // between devices of the same model.
                    builder.append(RandomUtils.nextInt(Integer.MAX_VALUE));
                    builder.append(System.currentTimeMillis());
                    builder.append(DeviceInfo.getOsVersion());
                    builder.append(salt);
                    uuid = Crypto.digest(builder.toString());
                    // A failed save is ignored, so the new ID is still returned but is recreated
                    // on the next call.
                    if(uuid != null) {
                        try {
                            props.put(key, uuid);
                            PropertiesStore.save(context, props, prefsName);
                        } catch (Throwable t) {
                        }
                    }
                }
                if (uuid == null) {
                    uuid = Build.MODEL;
                    uuid = Crypto.digest(uuid);
                }
            } catch (Throwable t) {
                // Any failure yields the digest of the model, as a failed digest does.
                uuid = Crypto.digest(Build.MODEL);
                break;
            }
        }while (false);
        return uuid;
    }

    public String getImsi() {
        return imsi;
    }

    public String getImei() {
        return imei;
    }
}

/*
 * Stores strings encrypted in SharedPreferences and reads them back. Each save writes two entries:
 * the ciphertext under the value key, and the encoded cipher key under the extra key. Encryption
 * and decryption both use the package name together with that cipher key. A load returns the
 * caller's default whenever either entry is missing, decoding or decryption fails, or the
 * decrypted text is blank.
 */
package com.evlara.customize.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlara.customize.core.common.crypto.ByteCodec;
import com.evlara.customize.core.common.crypto.KeyedCipher;

public class PrefsHelper {
    /**
     * 加密保存一个字符串到配置文件
     */
    public static boolean saveEncrypted(Context context, String prefsName, String key, String value, String extra)
    {
        boolean ok = false;
        if (context != null)
        {
            try
            {
                String packageName = context.getPackageName();
                // A key is generated on each save and stored beside the ciphertext, so
                // loadDecrypted can recover the value.
                byte[] rawExtra = KeyedCipher.generateKey();
                String strExtra = new String(ByteCodec.encode(rawExtra));
                String s = KeyedCipher.encrypt(value, packageName, rawExtra);
                if ((s != null) && (strExtra != null))
                {
                    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(extra, strExtra);
                    editor.putString(key, s);
                    // Both entries go in one commit. The method returns true only when that commit
                    // succeeds; a null context or any exception gives false.
                    ok = (editor.commit());
                }
            }
            catch(Throwable t)
            {
            }
        }
        return ok;
    }

    /**
     * 从配置文件中加密载入一个字符串
     */
    public static String loadDecrypted(Context context, String prefsName, String key, String extra, String value)
    {
        if (context != null)
        {
            try
            {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                if (prefs != null)
                {
                    String s = prefs.getString(key, null);
                    if (s != null)
                    {
                        String strExtra = prefs.getString(extra, null);
                        if (strExtra != null)
                        {
                            // Decodes the key stored by saveEncrypted, whose String conversion
                            // also used the default charset.
                            byte[] rawExtra = ByteCodec.decode(strExtra.getBytes());
                            if (rawExtra != null)
                            {
                                s = KeyedCipher.decrypt(s, context.getPackageName(), rawExtra);
                                if (s != null)
                                {
                                    // A decrypted value that is blank after trimming leaves the
                                    // caller's default in place.
                                    s = s.trim();
                                    if (s.length() > 0) {
                                        value = s;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch(Throwable t)
            {
            }
        }
        return value;
    }
}

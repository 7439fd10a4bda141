/*
 * Turns a string into lowercase hex by XOR with a byte pad derived from a key, and turns such hex
 * back into the string. Both directions build the same pad: the key's digest, then digests of two
 * overlapping slices of it, joined and taken as UTF-8 bytes. Text is recovered only with the key
 * used to encrypt it. On null or empty input or key, encrypt returns an empty string and decrypt
 * returns null. A failure inside either method is caught, so encrypt returns the hex built so far
 * and decrypt returns null.
 */
package com.evlara.customize.crypto;

import com.evlara.customize.core.common.crypto.Crypto;
import com.evlara.customize.core.common.util.HexUtils;

import java.io.ByteArrayOutputStream;

public class StringCipher {
    /**
     * 加密字符串
     */
    public static String encrypt(String plain, String key)
    {
        if (plain == null)
            return "";

        // The loop runs once; a trimmed plaintext that is empty gives an empty result.
        do
        {
            try {
                plain = plain.trim();
                if (plain.length() == 0)
                    return "";
            }
            catch (Throwable t) {
                break;
            }
        }while (false);
        if (key == null)
            return "";

        if (key.length() == 0)
            return "";

        StringBuilder buffer = new StringBuilder();
        try {
            String md5 = Crypto.digest(key);

            // Both slices need a digest of at least 20 characters; a shorter one throws, and the
            // caught failure leaves the buffer empty.
            String oneKey = Crypto.digest(md5.substring(12));
            String theOtherKey = Crypto.digest(md5.substring(0, 0x14));
            String biCode = oneKey + theOtherKey;
            byte[] pwd = biCode.getBytes("UTF-8");
            char nibble = 0;
            int bite = 0;
            byte[] in = plain.getBytes("UTF-8");
            int pwdLen = pwd.length;
            int inLen = in.length;
            for (int i = 0; i < inLen; ++i)
            {
                // The pad index wraps, so a 64-byte pad would use pad byte 0 again for the 65th
                // input byte.
                bite = in[i] ^ pwd[nibble];
                // Masking turns a negative XOR result into 0..255, so -1 becomes "ff".
                String hex = Integer.toHexString(bite & 0xFF);
                if (hex == null)
                {
                    buffer.append("00");
                }
                else if((hex = hex.trim()).length() == 1)
                {
                    // Pads single digits so every byte takes exactly two characters, e.g. 0x07
                    // gives "07".
                    buffer.append("0").append(hex);
                }
                else if(hex.length() == 0)
                {
                    buffer.append("00");
                }
                else
                {
                    buffer.append(hex);
                }

                ++nibble;
                nibble %= pwdLen;
            }
        }
        catch(Throwable t)
        {
        }
        // Two hex characters per input byte, so a 3-byte UTF-8 input gives 6 characters.
        return buffer.toString();
    }

    /**
     * 解密字符串
     */
    public static String decrypt(String cipher, String key)
    {
        String plain = null;

        if (cipher == null)
            return plain;

        do
        {
            try {
                cipher = cipher.trim();
                if (cipher.length() == 0)
                    return plain;
            }
            catch (Throwable t) {
                break;
            }
        }while (false);
        if (key == null)
            return plain;

        if (key.length() == 0)
            return plain;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Must derive the pad exactly as encrypt does, or the XOR will not undo.
            String md5 = Crypto.digest(key);

            String oneKey = Crypto.digest(md5.substring(12));
            String theOtherKey = Crypto.digest(md5.substring(0, 0x14));
            String biCode = oneKey + theOtherKey;
            byte[] pwd = biCode.getBytes("UTF-8");
            int pwdLen = pwd.length;

            int cipLen = cipher.length();
            char nibble = 0;
            int bite = 0;
            // Reads the hex two characters per byte; the ++i at the end of the body adds the
            // second step.
            for (int i = 0; i < cipLen; ++i)
            {
                char high = cipher.charAt(i);
                char low = cipher.charAt(i+1);
                // Joins two hex digits into one byte, e.g. "ab" gives 10 << 4 | 11 = 171.
                bite = HexUtils.hexValue(high) << 4 | HexUtils.hexValue(low);
                // The cast keeps the low 8 bits; XOR with the same pad byte restores the original
                // byte.
                out.write((byte)(bite ^ pwd[nibble]));
                ++nibble;
                nibble %= pwdLen;
                ++i;
            }

            // Reached only if every pair is read; any exception in the loop leaves plain null.
            plain = new String(out.toByteArray(), "UTF-8");
        }
        catch(Throwable t)
        {
        }

        return plain;
    }
}

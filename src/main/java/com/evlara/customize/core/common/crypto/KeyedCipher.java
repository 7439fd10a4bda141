package com.evlara.customize.core.common.crypto;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the values kept in preferences. The key is made from a password (the package name)
 * and a random key stored beside the value; the text comes out in Base64.
 */
public class KeyedCipher {
    public static byte[] generateKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    private static Cipher cipher(int mode, String password, byte[] key) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(password.getBytes("UTF-8"));
        byte[] secret = sha.digest(key);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(secret, 0, 16, "AES"), new IvParameterSpec(secret, 16, 16));
        return c;
    }

    /**
     * Null when the value is null or cannot be encrypted.
     */
    public static String encrypt(String value, String password, byte[] key) {
        try {
            return new String(ByteCodec.encode(cipher(Cipher.ENCRYPT_MODE, password, key).doFinal(value.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null when the text was not encrypted with this password and key.
     */
    public static String decrypt(String text, String password, byte[] key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, password, key).doFinal(ByteCodec.decode(text.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}

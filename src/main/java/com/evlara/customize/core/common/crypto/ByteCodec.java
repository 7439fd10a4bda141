package com.evlara.customize.core.common.crypto;

import android.util.Base64;

/**
 * Base64 for the bytes stored in preferences; decode gives null for bad input.
 */
public class ByteCodec {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

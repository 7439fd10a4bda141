package com.evlara.customize.core.common.crypto;

/**
 * Hex text as digits of base 64: three hex digits (12 bits) make two.
 */
public class Radix64 {
    private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_";

    public static String encode(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 3) {
            String group = hex.substring(i, Math.min(i + 3, hex.length()));
            int bits = Integer.parseInt(group, 16) << (4 * (3 - group.length()));
            sb.append(DIGITS.charAt(bits >> 6)).append(DIGITS.charAt(bits & 0x3F));
        }
        return sb.toString();
    }

    /** The digit's value; -1 for a character that is not a digit. */
    public static int indexOf(char c) {
        return DIGITS.indexOf(c);
    }

    public static char charAt(int value) {
        return DIGITS.charAt(value);
    }
}

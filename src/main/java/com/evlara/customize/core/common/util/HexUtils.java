package com.evlara.customize.core.common.util;

/**
 * Hex digits.
 */
public class HexUtils {
    /**
     * The value of one hex digit; anything else throws IllegalArgumentException.
     */
    public static int hexValue(char c) {
        int v = Character.digit(c, 16);
        if (v < 0) {
            throw new IllegalArgumentException("not a hex digit: " + c);
        }
        return v;
    }
}

package com.evlara.customize.core.util.text;

/**
 * String helpers shared by the whole SDK.
 */
public class StringUtils {
    /**
     * True for null and ""; a blank string is not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null becomes "", anything else stays as it is.
     */
    public static String normalize(String s) {
        return s == null ? "" : s;
    }
}

package com.evlara.customize.a.browser;

/**
 * 字符串删减工具
 *
 */
class CharTrimmer {
    private final String chars;

    public CharTrimmer(String chars) {
        // A null set means no character matches, so trim strips nothing.
        this.chars = (chars == null ? "" : chars);
    }

    /**
     * Returns "" for null or empty input, never null. With the set "\"' ", the input " 'x' " gives
     * x.
     */
    String trim(String s) {
        String result = "";
        if (s != null && !"".equals(s)) {
            int beginIndex = 0;
            int endIndex = s.length();

            while (beginIndex < s.length() && containsChar(s.charAt(beginIndex))) {
                beginIndex++;
            }
            // The back scan stops at the front scan's end, so a string of trim characters gives "".
            while (endIndex > beginIndex && containsChar(s.charAt(endIndex - 1))) {
                endIndex--;
            }
            result = s.substring(beginIndex, endIndex);
        }
        return result;
    }

    boolean containsChar(char character) {
        boolean result = false;

        for (int i = 0; i < chars.length(); i++) {
            if (character == chars.charAt(i)) {
                result = true;
                break;
            }
        }
        return result;
    }
}

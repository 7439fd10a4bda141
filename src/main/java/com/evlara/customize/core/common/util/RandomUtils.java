package com.evlara.customize.core.common.util;

import java.util.Random;

/**
 * Random numbers shared by the whole SDK.
 */
public class RandomUtils {
    private static final Random random = new Random();

    /**
     * A number from 0 up to, not including, bound.
     */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }
}

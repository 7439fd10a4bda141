/*
 * Checks the order in which SdkStrings.resolveWithFallback picks a value: the cached one, then the
 * stored ciphertext decrypted with the package name, then the fallback.
 */
package com.evlara.customize.constants;

import static org.junit.Assert.assertEquals;

import com.evlara.customize.crypto.StringCipher;

import org.junit.Test;

public class SdkStringsTest {
    @Test
    public void cachedValueComesFirstThenTheStoredOneThenTheFallback() {
        String stored = StringCipher.encrypt("stored value", "example.pkg");
        assertEquals("cached", SdkStrings.resolveWithFallback("cached", stored, "example.pkg", "fallback"));
        // An empty cached string counts as absent, so the stored value is decrypted instead.
        assertEquals("stored value", SdkStrings.resolveWithFallback("", stored, "example.pkg", "fallback"));
        assertEquals("fallback", SdkStrings.resolveWithFallback(null, "not hex", "example.pkg", "fallback"));
        assertEquals("fallback", SdkStrings.resolveWithFallback(null, null, "example.pkg", "fallback"));
    }
}

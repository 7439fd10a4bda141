/*
 * Covers the storage helpers. PrefsCache writes the device ID, IMSI and channel encrypted into the
 * shared preferences named by StoreKeys and reads them back trimmed; StringCipher turns text into
 * lowercase hex keyed by a string and back; the RecordStore singleton saves, finds, updates and
 * lists CacheRecords by key. The RecordStore test resets the singleton first so it starts from a
 * fresh instance.
 */
package com.evlara.customize.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.evlara.customize.cache.CacheRecord;
import com.evlara.customize.cache.RecordStore;
import com.evlara.customize.core.sdk.StoreKeys;
import com.evlara.customize.crypto.StringCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPrefsTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void prefsCacheKeepsDeviceValuesEncrypted() {
        // The surrounding spaces are trimmed, as the value read back is device-42.
        PrefsCache.setDeviceId(app, " device-42 ");
        PrefsCache.setImsi(app, "310150123456789");
        PrefsCache.setChannel(app, "store-a");
        assertEquals("device-42", PrefsCache.getDeviceId(app));
        assertEquals("310150123456789", PrefsCache.getImsi(app));
        assertEquals("store-a", PrefsCache.getChannel(app));

        SharedPreferences prefs = app.getSharedPreferences(StoreKeys.prefsName(), Context.MODE_PRIVATE);
        String stored = prefs.getString(StoreKeys.deviceIdKey(), null);
        // The raw preference value does not hold the plain text; PrefsHelper.loadDecrypted reads
        // the same key, given its matching extra key and a null default, and decrypts it.
        assertFalse(stored.contains("device-42"));
        assertEquals("device-42", PrefsHelper.loadDecrypted(app, StoreKeys.prefsName(), StoreKeys.deviceIdKey(), StoreKeys.deviceIdExtraKey(), null));
        assertEquals("310150123456789", PrefsHelper.loadDecrypted(app, StoreKeys.prefsName(), StoreKeys.imsiKey(), StoreKeys.imsiExtraKey(), null));
    }

    @Test
    public void stringCipherRoundTrips() {
        // Output is lowercase hex; the outer spaces are trimmed and the accented character
        // survives the round trip.
        String secret = StringCipher.encrypt("  hello, world \u00e9 ", "android");
        assertTrue(secret.matches("[0-9a-f]+"));
        assertEquals("hello, world \u00e9", StringCipher.decrypt(secret, "android"));
        // Decrypting with a different key string does not give the text back.
        assertFalse("hello, world \u00e9".equals(StringCipher.decrypt(secret, "another")));
        // Input that is all blanks encrypts to an empty string.
        assertEquals("", StringCipher.encrypt("   ", "android"));
        // An odd-length hex string and a string of non-hex characters both decrypt to null.
        assertNull(StringCipher.decrypt("abc", "android"));
        assertNull(StringCipher.decrypt("zz", "android"));
    }

    @Test
    public void recordStoreSavesFindsUpdatesAndLists() {
        Singletons.reset(RecordStore.class);
        RecordStore store = RecordStore.getInstance(app);
        CacheRecord r = new CacheRecord();
        r.setKey("101");
        r.setPackageName("com.example.farm");
        r.setValidFlag(1);
        assertTrue(store.saveRecord(r));
        // Saving the same key a second time and saving a record with no key both return false.
        assertFalse(store.saveRecord(r));
        assertFalse(store.saveRecord(new CacheRecord()));
        assertEquals("com.example.farm", store.findRecord("101").getPackageName());
        assertNull(store.findRecord("999"));

        r.setUseCount(3);
        assertTrue(store.updateRecord(r));
        assertEquals(3, store.findRecord("101").getUseCount());
        CacheRecord missing = new CacheRecord();
        missing.setKey("999");
        // Updating a key that was never saved returns false.
        assertFalse(store.updateRecord(missing));

        CacheRecord invalid = new CacheRecord();
        invalid.setKey("102");
        store.saveRecord(invalid);
        // Record 102 never had its valid flag set, so listKeys leaves it out and only 101 is
        // listed.
        assertEquals(Collections.singletonList("101"), store.listKeys());
    }
}

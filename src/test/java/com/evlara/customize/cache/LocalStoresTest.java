/*
 * Tests three local stores: that KeyValueStore finds a value only by key and group together, that
 * SharedStores hands back one object per store, and that AdConfigStore keeps each slot's config
 * and type apart, with a single space and 0 for a slot never saved.
 */
package com.evlara.customize.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evlara.customize.ads.AdConfigStore;
import com.evlara.customize.constants.store.SharedStores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void keyValueStoreFindsByKeyAndGroup() {
        // Resetting the singleton makes getInstance build a fresh store.
        Singletons.reset(KeyValueStore.class);
        KeyValueStore store = KeyValueStore.getInstance(app);
        assertNull(store.findValue("1", "2803"));
        // Each entry is id, key, group and value; key 1 appears in two groups, so the lookups
        // below need both parts to pick one.
        assertTrue(store.saveAll(Arrays.asList(new KeyEntry("a", "1", "2803", "placement-store"),
                new KeyEntry("b", "1", "2806", "placement-interstitial"), new KeyEntry("c", "2", "2803", "other"))));
        // the store screen's header ad reads its provider placement from key 1 of group 2803
        assertEquals("placement-store", store.findValue("1", "2803"));
        assertEquals("placement-interstitial", store.findValue("1", "2806"));
        // A key with no entry gives null.
        assertNull(store.findValue("3", "2803"));
        // an entry saved again under its id replaces its value
        assertTrue(store.saveAll(Collections.singletonList(new KeyEntry("a", "1", "2803", "placement-new"))));
        assertEquals("placement-new", store.findValue("1", "2803"));
        // Saving an empty list returns false.
        assertFalse(store.saveAll(Collections.<KeyEntry>emptyList()));
    }

    @Test
    public void sharedStoresGiveEachStoreOnce() {
        assertNotNull(SharedStores.getPrimary(app));
        // Repeated calls return the very same object.
        assertSame(SharedStores.getPrimary(app), SharedStores.getPrimary(app));
        assertSame(SharedStores.getQuinary(app), SharedStores.getQuinary(app));
        // Different stores are different objects.
        assertNotSame(SharedStores.getPrimary(app), SharedStores.getSecondary(app));
        assertNotSame(SharedStores.getTertiary(app), SharedStores.getQuaternary(app));
    }

    @Test
    public void adConfigStoreKeepsEachSlotsConfigAndType() {
        // A slot never saved reads as a single space and type 0.
        assertEquals(" ", AdConfigStore.loadConfig(app, 2806));
        assertEquals(0, AdConfigStore.loadType(app, 2806));
        AdConfigStore.saveConfig(app, 2806, "[1,2]", 7);
        assertEquals("[1,2]", AdConfigStore.loadConfig(app, 2806));
        assertEquals(7, AdConfigStore.loadType(app, 2806));
        // Saving slot 2806 leaves slot 2801 at its defaults.
        assertEquals(" ", AdConfigStore.loadConfig(app, 2801));
        assertEquals(0, AdConfigStore.loadType(app, 2801));
    }
}

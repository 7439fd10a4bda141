/*
 * Checks that DeviceIdentifier.getDeviceHash turns whichever identifier is available into a
 * 13-character hash over letters, digits, underscore and hyphen, and that a fresh instance gives
 * the same hash again. The first test changes the device ID, clears it for a subscriber ID, then
 * clears that for an Android ID, expecting a different hash each time. The second test leaves no
 * hardware ID, so a generated install ID kept in a file under the app's files directory takes
 * over.
 */
package com.evlara.customize.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evlara.customize.core.sdk.StoreKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE lets the device and subscriber IDs be read from the shadowed
        // TelephonyManager.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Asserts the hash's shape and that a second, new DeviceIdentifier returns the same value, so
     * every hash compared below is known to be stable.
     */
    String hash() {
        String h = new DeviceIdentifier(app).getDeviceHash();
        assertTrue(h, h.matches("[0-9A-Za-z_-]{13}"));
        assertEquals(h, new DeviceIdentifier(app).getDeviceHash());
        return h;
    }

    @Test
    public void eachIdentifierGivesItsOwnStableHash() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        String imei = hash();
        shadowOf(tm).setDeviceId("356938035643810");
        // Changing the last digit of the IMEI must change the hash.
        assertNotEquals(imei, hash());

        shadowOf(tm).setDeviceId(null);
        shadowOf(tm).setSubscriberId("310150123456789");
        String imsi = hash();
        assertNotEquals(imei, imsi);

        shadowOf(tm).setSubscriberId(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String androidId = hash();
        assertNotEquals(imsi, androidId);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1234d56d682e549c");
        assertNotEquals(androidId, hash());
    }

    @Test
    public void withoutHardwareIdsTheInstallIdIsMadeOnceAndKept() {
        // No device or subscriber ID is set in this test and the Android ID is emptied, leaving
        // only the install ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        String first = hash();
        File installFile = new File(app.getFilesDir(), StoreKeys.propertiesFileName());
        assertTrue(installFile.exists());
        assertEquals(first, hash());
        // Deleting the file makes the next call create a new install ID, so the hash changes.
        assertTrue(installFile.delete());
        assertNotEquals(first, hash());
        // an install ID that cannot be read still gives a hash
        assertTrue(installFile.delete() && installFile.mkdir());
        // hash() still asserts the 13-character shape and that two calls agree when the install
        // file cannot be read.
        hash();
    }
}

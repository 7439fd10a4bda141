/*
 * Runs LocationInfo under Robolectric against shadowed telephony and location services. setUp
 * plants a GSM serving cell and a network-provider last known location, and each test then reads
 * the pipe-joined cell string and the location with and without coarse location permission.
 * withoutPermissionNothing relies on no permission being granted in its own run.
 */
package com.evlara.customize.constants.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationInfoTest {
    Application app;
    TelephonyManager tm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46001");
        GsmCellLocation gsm = new GsmCellLocation();
        // setLacAndCid takes the area code first, so the area code is 5678 and the cell id is
        // 1234; the expected string lists the cell id before the area code.
        gsm.setLacAndCid(5678, 1234);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(tm).setCellLocation(gsm);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(45.46);
        fix.setLongitude(9.19);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    @Test
    public void withPermissionTheServingCellAndLastFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // GSM form: a leading 0, then 460 and 01 split from the operator string 46001, then cell
        // id 1234 and area code 5678.
        assertEquals("0|460|01|1234|5678", LocationInfo.getCellLocationString(app));
        assertEquals(45.46, LocationInfo.getLastKnownLocation(app).getLatitude(), 1e-9);

        CdmaCellLocation cdma = new CdmaCellLocation();
        // Arguments are base station id 7, latitude 300, longitude 400, system id 11 and network
        // id 22.
        cdma.setCellLocationData(7, 300, 400, 11, 22);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        shadowOf(tm).setCellLocation(cdma);
        // CDMA form starts with 1, then lists base station 7, network 22 and system 11, then
        // longitude 400 before latitude 300.
        assertEquals("1|460|01|7|22|11|400|300", LocationInfo.getCellLocationString(app));
    }

    @Test
    public void withoutPermissionNothing() {
        // Without ACCESS_COARSE_LOCATION both calls give null rather than the planted cell and
        // location.
        assertNull(LocationInfo.getCellLocationString(app));
        assertNull(LocationInfo.getLastKnownLocation(app));
    }
}

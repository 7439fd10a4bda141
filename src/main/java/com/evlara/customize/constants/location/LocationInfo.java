/*
 * Reads the device's position from two sources: the serving cell from TelephonyManager and the
 * last network fix from LocationManager. Both methods act only when PermissionUtils reports coarse
 * or fine location permission, and both turn any Throwable into null.
 */
package com.evlara.customize.constants.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.util.compat.PermissionUtils;

public class LocationInfo
{
    /**
     * Returns the serving cell as a '|'-separated string ("0|mcc|mnc|cid|lac" for GSM,
     * "1|mcc|mnc|bsid|nid|sid|lon|lat" for CDMA), or null if unavailable.
     */
    public static String getCellLocationString(Context context)
    {
        // Stays null and is returned when neither permission is granted or the phone type is
        // neither GSM nor CDMA.
        String str = null;
        if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                TelephonyManager localTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (localTelephonyManager == null) {
                    return null;
                }
                if (localTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    return null;
                }
                if (StringUtils.isEmpty(localTelephonyManager.getNetworkOperator())) {
                    return null;
                }
                // The operator string starts with the 3-digit MCC and the MNC follows; here the
                // MNC is the next two characters, so "31026" gives "310" and "26". A string under
                // five characters makes substring throw, and the catch returns null.
                String mcc = localTelephonyManager.getNetworkOperator().substring(0, 3);
                String mnc = localTelephonyManager.getNetworkOperator().substring(3, 5);
                // Cases 1 and 2 are TelephonyManager.PHONE_TYPE_GSM and PHONE_TYPE_CDMA; other
                // types leave the switch and return null.
                switch (localTelephonyManager.getPhoneType()) {
                    case 1:
                        GsmCellLocation localGsmCellLocation = (GsmCellLocation) localTelephonyManager.getCellLocation();
                        int cid = localGsmCellLocation.getCid();
                        int lac = localGsmCellLocation.getLac();
                        // -1 marks an unknown id, and one known field is enough, so cid 1234 with
                        // lac -1 yields "0|310|26|1234|-1". A null cell location fails on getCid
                        // and lands in the catch.
                        if ((cid > -1) || (lac > -1)) {
                            return "0|" + mcc + "|" + mnc + "|" + cid + "|" + lac;
                        }
                        return null;
                    case 2:
                        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) localTelephonyManager.getCellLocation();
                        int baseStationId = cdmaCellLocation.getBaseStationId();
                        int networkId = cdmaCellLocation.getNetworkId();
                        int systemId = cdmaCellLocation.getSystemId();
                        int longitude = cdmaCellLocation.getBaseStationLongitude();
                        int latitude = cdmaCellLocation.getBaseStationLatitude();
                        // Longitude and latitude are not checked and are appended as reported.
                        if ((baseStationId > -1) || (networkId > -1) || (systemId > -1)) {
                            return "1|" + mcc + "|" + mnc + "|" + baseStationId + "|" + networkId + "|" + systemId + "|" + longitude + "|" + latitude;
                        }
                        return null;
                }
            } catch (Throwable th) {
                return null;
            }
        }
        return str;
    }

    public static Location getLastKnownLocation(Context context) {
        Location location = null;
        try {
            if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) || PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Only the network provider is asked, so the result is null when it has no cached
                // fix; a missing LocationManager fails into the empty catch, which also leaves
                // null.
                location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Throwable th) {
        }
        return location;
    }
}

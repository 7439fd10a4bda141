package com.evlara.customize.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

import testing.Await;
import testing.WithAdServer;

/**
 * The report address is read once, when the SDK's classes load: this class runs in a sandbox of
 * its own (another graphics mode), where they load with the address empty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsWithoutAddressTest extends WithAdServer {
    static String address;

    @BeforeClass
    public static void clearAddress() {
        address = System.getProperty("evlara.report.address");
        System.setProperty("evlara.report.address", "");
    }

    @AfterClass
    public static void restoreAddress() {
        System.setProperty("evlara.report.address", address);
    }

    @Test
    public void nothingIsReportedWhenTheAddressIsEmpty() {
        HashMap<String, String> params = new HashMap<>();
        params.put("adtype", "2806");
        for (int i = 0; i < 300; i++) {
            assertTrue(AdTracker.requestAd(RuntimeEnvironment.getApplication(), params).contains("ads"));
        }
        Await.until(() -> true);
        assertEquals(0, server.tcpReports().size());
    }
}

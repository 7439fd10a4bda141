/*
 * Checks that reports from AdTaskLauncher and AdTracker reach the test ad server with the expected
 * fields. next notes how many reports of an event the server already has, runs the sender, waits
 * for one more and returns the first new one, so reports from earlier work are skipped. The second
 * test makes ad requests until one request's timing stats arrive over TCP, then checks the host,
 * path, method, status code and address in them.
 */
package com.evlara.customize.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evlara.customize.constants.model.AdRequestInfo;
import com.evlara.customize.engine.AdCampaign;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import testing.Await;
import testing.WithAdServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends WithAdServer {
    Application app = RuntimeEnvironment.getApplication();

    JSONObject next(String event, Runnable send) {
        int before = server.received(event).size();
        send.run();
        Await.until(() -> server.received(event).size() > before);
        // Index before is the first report received after send ran.
        return server.received(event).get(before);
    }

    @Test
    public void reportsReachTheServerWithTheirFields() throws Exception {
        List<AdCampaign> campaigns = fetchCampaigns(app);
        AdCampaign farm = campaigns.get(0);
        // Action 0 sends a show report; the farm campaign's id 101 goes into extras.adid.
        JSONObject show = next("a_cm_shw", () -> AdTaskLauncher.dispatchAction(app, farm, 0));
        assertEquals("track", show.optString("slot"));
        assertEquals("2806", show.optString("appkey"));
        assertEquals("interstitial", show.optString("placement"));
        assertEquals("101", show.getJSONObject("extras").optString("adid"));
        assertEquals(0, show.getJSONObject("extras").optInt("at"));
        assertTrue(show.getJSONObject("device").has("brand"));

        // The action number comes back as extras.at, and a plain click carries redirect 0.
        JSONObject click = next("a_cm_adclk", () -> AdTaskLauncher.dispatchAction(app, farm, 1));
        assertEquals(1, click.getJSONObject("extras").optInt("at"));
        assertEquals(0, click.getJSONObject("extras").optInt("redirect"));

        // A URL dispatch is reported as a secondary click under the redirect slot, with the URL in
        // extras.
        JSONObject secondary = next("a_cm_sclk", () -> AdTaskLauncher.dispatchUrl(app, farm, "market://details?id=x"));
        assertEquals("redirect", secondary.optString("slot"));
        assertEquals("market://details?id=x", secondary.getJSONObject("extras").optString("url"));

        // A batch sends one show report whose adid lists every campaign's id joined by commas,
        // e.g. ids 101 and 102 give "101,102".
        JSONObject batch = next("a_cm_shw", () -> AdTaskLauncher.dispatchBatch(app, campaigns, "key1", "store", 0));
        StringBuilder ids = new StringBuilder();
        for (AdCampaign c : campaigns) {
            ids.append(ids.length() == 0 ? "" : ",").append(c.getId());
        }
        assertEquals(ids.toString(), batch.getJSONObject("extras").optString("adid"));
        assertEquals("key1", batch.optString("appkey"));
        assertEquals("store", batch.optString("placement"));

        AdRequestInfo info = new AdRequestInfo();
        info.setSlotId("track");
        info.setExtras(new JSONObject().put("adid", "104"));
        // The effect report carries the request info's extras, so its adid is 104.
        JSONObject effect = next("a_cm_eff", () -> AdTracker.reportEffect(app, info));
        assertEquals("104", effect.getJSONObject("extras").optString("adid"));
    }

    @Test
    public void requestStatsAreSampledOverTcp() {
        // This test's requests carry a query, which tells their report from the other tests'.
        String url = System.getProperty("evlara.ad.server");
        // Requests made while this is set go to the server with the query added.
        System.setProperty("evlara.ad.server", url + "?from=tcp");
        Supplier<JSONObject> mine = () -> server.tcpReports().stream().filter(r -> r.optString("rquery").equals("from=tcp")).findFirst().orElse(null);
        HashMap<String, String> params = new HashMap<>();
        params.put("adtype", "2806");
        // Stats are only reported for some requests, so requests repeat, up to 400 times, until
        // one report with the query has arrived.
        for (int i = 0; i < 400 && mine.get() == null; i++) {
            AdTracker.requestAd(app, params);
        }
        // Restored at once so later requests in this run go to the plain server address.
        System.setProperty("evlara.ad.server", url);
        // Reports are sent in the background, so the matching one can still arrive after the loop
        // ends.
        Await.until(() -> mine.get() != null);
        JSONObject report = mine.get();
        assertEquals("ads.evlara.example", report.optString("rhost"));
        assertEquals("/api", report.optString("rpath"));
        assertEquals("POST", report.optString("req_type"));
        assertEquals(200, report.optInt("code"));
        // service-ip holds the address the request's host resolved to in this test setup.
        assertEquals("127.0.0.1", report.optString("service-ip"));
        assertEquals("a_cm_req", report.optString("event"));
    }
}

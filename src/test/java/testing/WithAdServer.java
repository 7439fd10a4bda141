package testing;

import android.content.Context;

import com.evlara.customize.ads.AdTracker;
import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.engine.AdMapper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import stubs.AdServer;

/** Tests that talk to the ad server stand-in, which runs while their class does. */
public abstract class WithAdServer {
    protected static AdServer server = new AdServer(new File("stubs/server"));

    @BeforeClass
    public static void startAdServer() throws Exception {
        server.start("ads.evlara.example", 8642);
    }

    @AfterClass
    public static void stopAdServer() {
        server.stop();
    }

    /** The campaigns the stand-in answers an interstitial's request with, through the SDK's client. */
    protected static List<AdCampaign> fetchCampaigns(Context context) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("adtype", "2806");
        return AdMapper.parseCampaigns(new JSONObject(AdTracker.requestAd(context, params)));
    }
}

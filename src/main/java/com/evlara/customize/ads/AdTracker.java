/*
 * Sends ad tracking events through RequestSender.send, each method building a ReportConfig with id
 * 210, group "cm" and its own event name. Four methods take the slot, extras, app key and
 * placement id from an AdRequestInfo that the ReportTask classes fill. requestAd instead turns a
 * plain map into the extras and sends under the class-wide appKey. Every method returns the
 * response string, or "" when anything throws.
 */
package com.evlara.customize.ads;

import android.content.Context;

import com.evlara.customize.sdk.base.AdConstants;
import com.evlara.customize.constants.model.AdRequestInfo;
import com.evlara.customize.sdk.base.net.http.report.RequestSender;
import com.evlara.customize.engine.ErrorReporter;
import com.evlara.customize.task.upload.ReportConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * 广告追踪.
 */
public class AdTracker {

    /**
     * Read once when the class is first loaded, as are clickType and redirectType; the task
     * classes put those two into AdRequestInfo's slot id, which becomes send's first string.
     */
    protected final static String appKey = AdConstants.getAppKey();

    public final static String clickType = AdConstants.getClickType();
    public final static String redirectType = AdConstants.getRedirectType();

    public static String reportClick(Context context, AdRequestInfo adRequestInfo) {
        String res = "";
        try {
            ReportConfig config = new ReportConfig();
            config.setId(210);
            config.setGroup("cm");
            config.setEvent("a_cm_adclk");//广告点击
            // The event name in config is the only thing that tells these report methods apart;
            // the send call itself is the same in all four.
            res = RequestSender.send(context, adRequestInfo.getSlotId(), adRequestInfo.getExtras(), 28,
                    adRequestInfo.getAppKey(), adRequestInfo.getPlacementId(), 1, "2.1.0",
                    config);
        } catch (Exception e) {

        }
        return res;
    }

    public static String requestAd(Context context, Map para) {
        String res = "";
        try {
            JSONObject extra = new JSONObject();
            // Each entry is copied into extras; a key that is not a String throws
            // ClassCastException, caught below, so the method returns "" and sends nothing.
            for (Object obj : para.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                extra.put((String) entry.getKey(), entry.getValue());
            }
            ReportConfig config = new ReportConfig();
            config.setId(210);
            config.setGroup("cm");
            config.setEvent("a_cm_req");//广告请求
            // Unlike the other methods, the first string is the class-wide appKey, and the app key
            // and placement id arguments are null.
            res = RequestSender.send(context, appKey, extra, 28, null, null, 1, "2.1.0",
                    config);
        } catch (Exception ex) {

        }
        return res;
    }

    public static String reportShow(Context context, AdRequestInfo adRequestInfo) {
        String res = "";
        try {
            ReportConfig config = new ReportConfig();
            config.setId(210);
            config.setGroup("cm");
            config.setEvent("a_cm_shw");//广告展示
            res = RequestSender.send(context, adRequestInfo.getSlotId(), adRequestInfo.getExtras(), 28,
                    adRequestInfo.getAppKey(), adRequestInfo.getPlacementId(), 1, "2.1.0",
                    config);
        } catch (Exception e) {

        }
        return res;
    }

    public static String reportEffect(Context context, AdRequestInfo adRequestInfo) {
        String res = "";
        try {
            ReportConfig config = new ReportConfig();
            config.setId(210);
            config.setGroup("cm");
            config.setEvent("a_cm_eff");//广告生效
            res = RequestSender.send(context, adRequestInfo.getSlotId(), adRequestInfo.getExtras(), 28,
                    adRequestInfo.getAppKey(), adRequestInfo.getPlacementId(), 1, "2.1.0",
                    config);
        } catch (Exception e) {
            // Only reportEffect and reportSecondaryClick pass the failure to ErrorReporter; the
            // other three drop it silently.
            ErrorReporter.report(e);
        }
        return res;
    }

    public static String reportSecondaryClick(Context context, AdRequestInfo adRequestInfo) {
        String res = "";
        try {
            ReportConfig config = new ReportConfig();
            config.setId(210);
            config.setGroup("cm");
            config.setEvent("a_cm_sclk");//二级页的点击
            res = RequestSender.send(context, adRequestInfo.getSlotId(), adRequestInfo.getExtras(), 28,
                    adRequestInfo.getAppKey(), adRequestInfo.getPlacementId(), 1, "2.1.0",
                    config);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return res;
    }
}

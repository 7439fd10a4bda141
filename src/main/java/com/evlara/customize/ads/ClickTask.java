/*
 * Sends one tracking report for a single ad, choosing show or click from actionType, with the ad's
 * id and the action in the extras.
 */
package com.evlara.customize.ads;

import android.content.Context;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.constants.model.AdRequestInfo;

import org.json.JSONObject;

/**
 * 广告点击任务.
 */
final class ClickTask extends ReportTask {

    final AdCampaign ad;
    final Context context;
    final int actionType;

    ClickTask(AdCampaign ad, int actionType, Context context) {
        this.ad = ad;
        this.actionType = actionType;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // A null ad sends nothing.
            if (ad != null) {
                JSONObject extras = new JSONObject();
                extras.put("adid", ad.getId());
                extras.put("at", actionType);

                AdRequestInfo adRequestInfo = new AdRequestInfo();
                adRequestInfo.setAppKey(ad.getAppKey());
                adRequestInfo.setPlacementId(ad.getPlacementId());
                adRequestInfo.setSlotId(AdTracker.clickType);
                adRequestInfo.setExtras(extras);

                // 0 sends a show report and 1 a click report; any other value sends nothing.
                if (actionType == 0) {
                    AdTracker.reportShow(context, adRequestInfo);
                }
                if (actionType == 1) {
                    // Only the click path adds redirect=0 to extras, and it does so after they
                    // were set on the request.
                    extras.put("redirect", 0);
                    AdTracker.reportClick(context, adRequestInfo);
                }
            }
        } catch (Throwable err) {
        }
    }
}

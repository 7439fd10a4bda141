/*
 * Reports a redirect for one ad as a secondary click, with the ad id and target URL in the extras
 * and redirectType as the slot id.
 */
package com.evlara.customize.ads;

import android.content.Context;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.constants.model.AdRequestInfo;
import com.evlara.customize.engine.ErrorReporter;

import org.json.JSONObject;

/**
 * URL跳转.
 */
final class UrlReportTask extends ReportTask {

    final AdCampaign ad;
    final String url;
    final Context context;

    UrlReportTask(AdCampaign ad, String url, final Context context) {
        this.ad = ad;
        this.url = url;
        this.context = context;
    }

    @Override
    public void run() {
        try {

            JSONObject extras = new JSONObject();
            // A null ad throws here and the catch passes it to ErrorReporter, so nothing is sent.
            extras.put("adid", ad.getId());
            extras.put("url", url);

            AdRequestInfo adRequestInfo = new AdRequestInfo();
            adRequestInfo.setAppKey(ad.getAppKey());
            adRequestInfo.setPlacementId(ad.getPlacementId());
            adRequestInfo.setSlotId(AdTracker.redirectType);
            adRequestInfo.setExtras(extras);

            AdTracker.reportSecondaryClick(context, adRequestInfo);
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }
}

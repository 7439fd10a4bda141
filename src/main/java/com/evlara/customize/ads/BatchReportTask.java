/*
 * Sends one show report for a whole list of ads, joining their ids with commas into a single
 * "adid" value.
 */
package com.evlara.customize.ads;

import android.content.Context;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.constants.model.AdRequestInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告列表任务.
 */
final class BatchReportTask extends ReportTask {

    final List ads;
    final int actionType;
    final String slotId;
    final String pageUrl;
    final Context context;

    BatchReportTask(List ads, int actionType, String slotId, String pageUrl, Context context) {
        this.ads = ads;
        this.actionType = actionType;
        this.slotId = slotId;
        this.pageUrl = pageUrl;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            StringBuilder adid_buffer = new StringBuilder();
            // Every element must be an AdCampaign; any other type throws ClassCastException and
            // the whole batch is dropped by the catch.
            for (Object obj : ads) {
                AdCampaign adCampaign = (AdCampaign) obj;
                adid_buffer.append(adCampaign.getId());
                adid_buffer.append(",");
            }
            // Drops the trailing comma, e.g. ids 7 and 9 give "7,9," and then "7,9"; with an empty
            // list the buffer is empty, replace gets -1 and throws, and the catch below means
            // nothing is sent.
            adid_buffer.replace(adid_buffer.length() - 1, adid_buffer.length(), "");
            JSONObject extras = new JSONObject();
            extras.put("adid", adid_buffer.toString());
            extras.put("at", actionType);

            AdRequestInfo adRequestInfo = new AdRequestInfo();
            adRequestInfo.setAppKey(slotId);
            adRequestInfo.setPlacementId(pageUrl);
            adRequestInfo.setSlotId(AdTracker.clickType);
            adRequestInfo.setExtras(extras);

            // Only actionType 0 reports; any other value builds the request and sends nothing.
            if (actionType == 0) {
                AdTracker.reportShow(context, adRequestInfo);
            }
        } catch (Throwable err) {
        }
    }
}

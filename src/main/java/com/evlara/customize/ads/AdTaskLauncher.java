/*
 * Each dispatch method wraps its arguments in a ReportTask subclass and hands it to
 * TaskRunner.execute, so the report is sent off the caller's thread and the method returns at once
 * with no result.
 */
package com.evlara.customize.ads;

import android.content.Context;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.task.runner.TaskRunner;

import java.util.List;

/**
 * 广告任务调度器.
 * 
 */
public class AdTaskLauncher {

    /* 单个广告展示/点击跟踪 */
    public static void dispatchAction(final Context context, final AdCampaign ad,
            final int actionType) {
        TaskRunner.execute(new ClickTask(ad, actionType, context));
    }

    /* 单个广告重定向跟踪 */
    public static void dispatchUrl(final Context context, final AdCampaign ad, final String url) {
        TaskRunner.execute(new UrlReportTask(ad, url, context));
    }

    /* 广告列表的展示跟踪 */
    public static void dispatchBatch(final Context context, final List ads,
            final String appKey, final String placementId, final int actionType) {
        // appKey and placementId fill BatchReportTask's slotId and pageUrl parameters in that
        // order, and the task sets them as the request's app key and placement id.
        TaskRunner.execute(new BatchReportTask(ads, actionType, appKey, placementId, context));
    }
}

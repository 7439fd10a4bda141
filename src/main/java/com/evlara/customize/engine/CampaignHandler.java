/*
 * Carries out what follows when a campaign is shown or clicked: reporting, recording, and then
 * opening a store, opening a URL or installing. A lazily created shared instance holds the
 * application context and a LoadingOverlay. showCampaign reports an impression once and then runs
 * handleClick. handleClick reports the click, saves tracking data and a CacheRecord, and then
 * picks the store URL, the postback URL, or the overlay plus AppInstaller. The install outcome
 * returns through the InstallListener callbacks, which hide the overlay.
 */
package com.evlara.customize.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.evlara.customize.ImpressionListener;
import com.evlara.customize.ads.AdTaskLauncher;
import com.evlara.customize.core.data.local.stats.store.AdStatsRecorder;
import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.a.browser.AdActionLauncher;
import com.evlara.customize.engine.browser.InstallListener;
import com.evlara.customize.a.browser.AppInstaller;
import com.evlara.customize.cache.CacheRecord;
import com.evlara.customize.cache.RecordStore;
import com.evlara.customize.overlay.LoadingOverlay;

import java.util.List;

/**
 *  Install ad campaign and send related callbacks to listener. The class handles the
 * situations when ad should be consumed
 */
public class CampaignHandler implements InstallListener {
    /**
     * Created by getInstance; the public constructor can still build separate instances.
     */
    private static CampaignHandler instance;

    public static String TAG = CampaignHandler.class.getSimpleName();

    private static boolean initialized = false;

    private Context context;

    private LoadingOverlay campaignStore;

    public CampaignHandler(Context context) {
        // Keeping the application context rather than the caller's means the long-lived instance
        // does not hold an Activity.
        this.context = context.getApplicationContext();
        campaignStore = LoadingOverlay.getInstance(this.context);
    }

    /**
     * Synchronized get an instance
     * 
     * @param context
     *            Application context
     * @return the shared CampaignHandler instance
     */
    public synchronized static CampaignHandler getInstance(Context context) {
        // The method is synchronized, so concurrent first calls build one instance. Only the first
        // caller's context is kept; later ones are just checked for null.
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }

        if (instance == null) {
            instance = new CampaignHandler(context);
        }

        return instance;
    }

    /**
     * Update or save record
     * 
     * @param context
     *            Application context
     * 
     */
    private void recordInstall(Context context, AdCampaign campaign) {
        // Create cache record item
        CacheRecord record = new CacheRecord();
        // The record is keyed by campaign id; saveRecord runs only when updateRecord returns
        // false.
        record.setPackageName(campaign.getPkgName());
        record.setTitle(campaign.getTitle());
        record.setKey(campaign.getId());

        // Both kinds of data are stored under the campaign's track key.
        AdStatsRecorder.saveTrackData(context, campaign.getTrackData(), campaign.getTrackKey());
        AdStatsRecorder.saveReportData(context, campaign.getReportData(), campaign.getTrackKey());

        boolean updated = RecordStore.getInstance(context).updateRecord(record);
        if (!updated) {
            RecordStore.getInstance(context).saveRecord(record);
        }
    }


    /**
     * Install ad according to ad type
     * 
     * @param context
     *            Application context
     * @param cam
     *            Ad campaign info
     */
    private void installApp(Context context, AdCampaign cam) {
        // Install type 0 installs with the caller's context, and type 1 installs directly with the
        // stored application context. Other values do nothing here, and type 2 never reaches this
        // method because handleClick sends it to the store.
        if (cam.getInstallType() == 0) {
            AppInstaller installer = new AppInstaller();
            installer.setInstallListener(this);
            installer.install(context, cam);

        } else if (cam.getInstallType() == 1) {
            AppInstaller installer = new AppInstaller();
            installer.setInstallListener(this);

            installer.installDirect(this.context, cam, false);
        }
    }

    /**
     * Install successful callback
     */

    @Override
    public void onInstallSuccess(AdCampaign campaign) {
        // Open the post back url if present
        if (!StringUtils.isEmpty(campaign.getPostbackUrl())) {
            // The postback URL is opened only when present, but dispatchUrl runs in every case,
            // even with an empty URL.
            AdActionLauncher.openUrl(context, campaign.getPostbackUrl());
        }

        AdTaskLauncher.dispatchUrl(context, campaign, campaign.getPostbackUrl());

        if (campaignStore != null) {

            // Hides the overlay that handleClick showed before installing.
            campaignStore.hide();
        }

    }

    /**
     * Impression recorder
     *
     */
    public void recordImpression(AdCampaign campaign, ImpressionListener listener) {
        // The impressed flag limits the report to once per campaign object, but the listener is
        // notified on every call.
        if (!campaign.isImpressed()) {
            campaign.setImpressed(true);
            // report impression
            AdTaskLauncher.dispatchAction(context, campaign, 0);
        }

        // notify impression callback
        if (listener != null) {
            listener.onImpression();
        }

    }

    public void trackEvents(List list, String adId, String taskType) {

        // The whole list is forwarded as one batch, always with a final argument of 0.
        AdTaskLauncher.dispatchBatch(context, list, adId, taskType, 0);

    }

    /**
     * Install failure callback
     */
    @Override
    public void onInstallFailed(AdCampaign campaign) {
        // Toast to notify user
        Toast.makeText(context, "Sorry，please try again", Toast.LENGTH_SHORT).show();

        // If install failed, do ad report to ad cloud
        int feedbackType = campaign.getFeedbackType();
        // Unlike the click and impression reports, the failure report uses the campaign's own
        // feedback type as the action.
        AdTaskLauncher.dispatchAction(context, campaign, feedbackType);

        if (campaignStore != null) {

            campaignStore.hide();
        }
    }


    /**
     * Each click is reported with action 1 and recorded before any branching. Install type 2 or
     * goal 2 opens the store URL; otherwise a postback URL wins. With neither, the overlay is
     * shown and an install starts. Example: install type 0, goal 1 and an empty postback URL lead
     * to the overlay and AppInstaller.install.
     */
    public void handleClick(AdCampaign campaign, Drawable drawable, int margin) {
        // Do click report
        AdTaskLauncher.dispatchAction(context, campaign, 1);

        recordInstall(context, campaign);

        if (campaign.getInstallType() == 2 || campaign.getGoal() == 2) {
            // App store
            AdActionLauncher.openMarket(context, campaign.getStoreUrl());

        } else {
            if (!StringUtils.isEmpty(campaign.getPostbackUrl())) {
                // open the post back url
                AdActionLauncher.openUrl(context, campaign.getPostbackUrl());
            } else {
                // This path needs a campaign with a non-null icon.
                campaignStore.show(campaign.getIcon().getUrl(), drawable, margin);

                // Install app
                installApp(context, campaign);
            }
        }

    }

    /**
     * Display campaign
     *
     *            Ad campaign info
     */
    public void showCampaign(AdCampaign campaign, Drawable drawable, int margin) {
        // A null campaign throws instead of being skipped.
        if (campaign == null) {
            throw new RuntimeException("campaign is null");
        }

        // This uses the same once-only impressed check as recordImpression, so a campaign reaching
        // both reports one impression. Each call then runs the full click handling.
        if (!campaign.isImpressed()) {
            campaign.setImpressed(true);
            // Impression Report
            AdTaskLauncher.dispatchAction(context, campaign, 0);

        }

        handleClick(campaign, drawable, margin);
    }
}

/*
 * Drives an ad request from stored configuration to a parsed campaign, working through a list of
 * fallback types. load and loadContentAd record the request and read the JSON fallback config;
 * parseAdTypes turns it into fallbackTypes and resets typeIndex; then startRequest reaches
 * requestAd, which starts an AdFetchTask. That task calls back into handleNativeResponse or
 * handleContentResponse. A nonzero error code, or a fetch already in flight, uses up the next
 * fallback entry and requests again; once the list runs out, INTERNAL_ERROR is reported.
 * displayCampaign opens AdActivity with the stored campaign, and release drops the campaign and
 * the listeners.
 */
package com.evlara.customize.engine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.evlara.customize.AdActivity;
import com.evlara.customize.AdError;
import com.evlara.customize.ImpressionListener;
import com.evlara.customize.ads.AdConfigStore;
import com.evlara.customize.ads.ImageResources;
import com.evlara.customize.core.data.local.session.AdSessionTracker;
import com.evlara.customize.core.util.text.JsonUtils;
import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.core.util.device.net.NetworkUtils;
import com.evlara.customize.render.AdProvider;
import com.evlara.customize.render.AdViewController;
import com.evlara.customize.core.sdk.log.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader {
    /**
     * AdFetchTask sets this around its network call. While it is true, requestAd walks through
     * fallbackTypes instead of starting another task.
     */
    private boolean fetching = false;

    private Context context;

    private Bundle bundle;

    /**
     * Index of the next unused entry in fallbackTypes. parseAdTypes resets it to 0, and each
     * fallback increments it, so each entry is used at most once per load.
     */
    private int typeIndex;

    /**
     * parseAdTypes leaves the single entry 0 when the config is empty, is an empty JSON array or
     * is not valid JSON. load and loadContentAd read index 0 straight afterwards.
     */
    Integer[] fallbackTypes;

    private AdEventListener listener;

    private ImpressionListener impressionListener;

    private int adType;

    private AdViewController viewController;

    private AdProvider renderer;

    /**
     * Passed to AdActivity on every launch; it stays 0 until setAnimationType is called.
     */
    private int animationType = 0;

    /**
     * Assigned only by handleContentResponse and cleared by release. displayCampaign launches an
     * activity only while it is non-null.
     */
    private AdCampaign campaign;

    public AdLoader(Context context, int adType) {
        this.context = context;
        this.bundle = new Bundle();
        this.adType = adType;
    }

    /**
     * Invoke request to ad cloud
     * 
     * @param currType
     *            Current requested ad type
     * @param nextType
     *            Next ad type to fallback
     */
    private void startRequest(int currType, int nextType) {
        requestAd(currType);
    }

    /**
     * Start AdActivity to display and dispatch ad events
     * 
     * @param context
     * @param campaign
     */
    private void launchAdActivity(Context context, AdCampaign campaign, int vType,
            AdEventListener listener) {

        // The campaign, listener and animation type reach AdActivity through its static setters
        // before startActivity, since the intent carries only two ints. FLAG_ACTIVITY_NEW_TASK
        // allows the launch from a non-Activity context.
        Intent intent;
        AdActivity.setListener(listener);
        AdActivity.setCampaign(campaign);
        AdActivity.setAnimationType(animationType);
        intent = new Intent(context, AdActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ad_type", 2806);
        intent.putExtra("view_type", vType);

        context.startActivity(intent);
    }

    /**
     * Load custom ad response from ad cloud
     * 
     * @param type
     *            Ad type to load
     */
    private void requestAd(int type) {
        try {
            // With a fetch in flight, no second task starts; the next fallback entry is taken and
            // startRequest re-enters this method. Example: with fallbackTypes {0} and fetching
            // true, the first pass moves typeIndex to 1. The re-entry finds 1 equal to the length,
            // so INTERNAL_ERROR is sent.
            if (fetching) {
                if (typeIndex < fallbackTypes.length) {
                    int bakType = fallbackTypes[typeIndex++];
                    startRequest(type, bakType);

                } else {
                    if (listener != null) {
                        listener.onError(AdError.INTERNAL_ERROR);
                    }
                }

            } else {
                // The only request parameter is the ad type as a decimal string. The task reports
                // back through this loader's handle methods.
                HashMap params = new HashMap();
                params.put("adtype", String.valueOf(type));

                new AdFetchTask(context, this, type, params, listener).execute();
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Load fallback ad types
     * 
     * @param strTypes
     *            json fallback ads configuration
     */
    private void parseAdTypes(String strTypes) {
        // Example: the config "[3,5]" gives fallbackTypes {3,5} with typeIndex 0.
        try {
            fallbackTypes = null;
            typeIndex = 0;

            if (StringUtils.isEmpty(strTypes)) {
                fallbackTypes = new Integer[1];
                fallbackTypes[0] = 0;
            } else {
                try {
                    JSONArray array = new JSONArray(strTypes);
                    if (array != null && array.length() > 0) {
                        fallbackTypes = new Integer[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            fallbackTypes[i] = (Integer) array.getInt(i);
                        }
                    } else {
                        fallbackTypes = new Integer[1];
                        fallbackTypes[0] = 0;
                    }

                } catch (JSONException e) {
                    fallbackTypes = new Integer[1];
                    fallbackTypes[0] = 0;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Start to load ad
     */
    public void load() {
        // The request is counted before any fetch. The first request always uses adType itself,
        // with fallbackTypes[0] passed as the next type.
        AdSessionTracker.recordRequest(context, adType);

        String strTypes = AdConfigStore.loadConfig(context, adType);
        parseAdTypes(strTypes);

        int nextType = fallbackTypes[0];
        startRequest(adType, nextType);
    }

    /**
     * Set Animation Type for launch an AdActivity
     * 
     * @param animType
     *            AnimationType for launch AdActivity
     */
    public void setAnimationType(int animType) {
        animationType = animType;
    }

    /**
     * Display Ad campaign when ad response loaded
     */
    public void displayCampaign(Drawable drawable, int margin, int vType) {

        // When getNetworkType returns -1, only the network-error message is logged; neither the
        // activity nor onDisplay runs.
        if (NetworkUtils.getNetworkType(context) == -1) {
            Logger.log(ImageResources.getNetworkErrorMessage());
        } else {
            if (campaign != null) {
                // The drawable and margin are stored on the campaign before launch, because
                // AdActivity receives the campaign object rather than these values.
                campaign.setLoadingDrawable(drawable);
                campaign.setLoadingMargin(margin);
                launchAdActivity(context, campaign, vType, listener);
            }
            if (viewController != null) {
                viewController.onDisplay();
            }
        }
    }

    public void setTouchListener(View.OnTouchListener listener) {
        // Does nothing while renderer is null; the same holds for registerView below.
        if (renderer != null) {
            renderer.setTouchListener(listener);
        }
    }

    public void registerView(View view) {
        if (renderer != null) {
            renderer.registerView(view);
        }
    }

    public void setImpressionListener(ImpressionListener listener) {
        impressionListener = listener;
    }

    /**
     * Set AdListener to receive callbacks when event occurs
     * 
     * @param listener
     *            AdEventListener
     */
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Parse ad information for display ad
     * 
     * @param response
     *            Response json data
     */
    public void handleNativeResponse(String response) {
        try {
            JSONObject jsonObject = JsonUtils.parseObject(response);
            // The default of -1 means an object without the code takes the fallback or error
            // branch, never the success branch.
            int errorCode = JsonUtils.optInt(jsonObject, "", -1);

            // no error then parse ad detail json
            if (errorCode == 0) {
                // create ad when success

                boolean isJson = !StringUtils.isEmpty(response);

                if (isJson) {
                    // Only the first parsed campaign is used, and it goes straight to the listener
                    // without being stored in the campaign field. An empty list throws, which ends
                    // in INTERNAL_ERROR below.
                    AdCampaign loadedCampaign = (AdCampaign) AdMapper.parseCampaigns(jsonObject).get(0);
                    if (listener != null) {
                        listener.onCampaignLoaded(loadedCampaign);
                    }
                }
            } else if ((typeIndex < fallbackTypes.length)) {
                // fallback to use other ad types
                int i = fallbackTypes[typeIndex++];
                // typeIndex is advanced before the retry, so a second error uses up the following
                // entry, until the list is exhausted.
                startRequest(adType, i);
            } else {
                // The server's code is reported only once no fallback entries remain.
                ErrorReporter.report(errorCode);
                if (listener != null) {
                    listener.onError(AdError.INTERNAL_ERROR);
                }
            }

        } catch (Exception e) {
            // A malformed answer, or one with no campaign
            if (listener != null) {
                listener.onError(AdError.INTERNAL_ERROR);
            }
        }
    }

    public void setFetching(boolean fetching) {
        this.fetching = fetching;
    }

    public void refresh() {
        if (renderer != null) {
            renderer.refresh();
        }
    }

    /**
     * Parse ad information for display ad
     * 
     * @param response
     *            Response json data
     */
    public void handleContentResponse(String response) {
        // Same flow as handleNativeResponse, but the campaign is kept for displayCampaign,
        // onLoaded carries no campaign, and retries always use type 2806.
        try {
            JSONObject jsonObj = JsonUtils.parseObject(response);
            int errorCode = JsonUtils.optInt(jsonObj, "", -1);

            // no error then parse ad detail json
            if (errorCode == 0) {
                // create ad when success

                boolean isJson = !StringUtils.isEmpty(response);

                if (isJson) {
                    campaign = (AdCampaign) AdMapper.parseCampaigns(jsonObj).get(0);
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }
            } else if ((typeIndex < fallbackTypes.length)) {
                // fallback to use other ad types
                int i = fallbackTypes[typeIndex++];
                startRequest(2806, i);
            } else {
                ErrorReporter.report(errorCode);
                if (listener != null) {
                    listener.onError(AdError.INTERNAL_ERROR);
                }
            }

        } catch (Exception e) {
            // A malformed answer, or one with no campaign
            if (listener != null) {
                listener.onError(AdError.INTERNAL_ERROR);
            }
        }
    }

    /**
     * Start to load content ad
     */
    public void loadContentAd() {
        // The session tracker records adType, while the config lookup and the first request both
        // use 2806.
        AdSessionTracker.recordRequest(context, adType);

        String strTypes = AdConfigStore.loadConfig(context, 2806);
        parseAdTypes(strTypes);

        int nextType = fallbackTypes[0];
        startRequest(2806, nextType);
    }


    /**
     * Release all the resources
     */
    public void release() {
        // Once the listener is null, responses still arriving at the handle methods notify nobody.
        // ContentAd.loadAd calls this before it replaces a loader.
        if (viewController != null) {
            viewController.release();
        }
        if (renderer != null) {
            renderer.release();
        }
        campaign = null;
        listener = null;
        impressionListener = null;
    }
}

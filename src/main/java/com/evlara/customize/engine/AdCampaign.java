/*
 * Holds one ad campaign read from a JSON object by the package-private constructor, which fills
 * the inherited display fields and this class's delivery fields. The market URL, ad view, loading
 * drawable and margin, and the impressed and clicked flags are never read from JSON; they start
 * empty and are set later through setters. AdMapper builds these objects from an ad list, or from
 * a provider's response, to which it attaches the provider's view.
 */
package com.evlara.customize.engine;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evlara.customize.Campaign;

import org.json.JSONObject;

/**
 * A campaign as the ad server sends it, with what the SDK needs to report and install it.
 */
public class AdCampaign extends Campaign {
    private String id;
    private String pkgName;
    private int goal;
    private int installType;
    private int feedbackType;
    private String storeUrl;
    private String linkUrl;
    private String marketUrl;
    private String postbackUrl;
    private String appKey;
    private String placementId;
    private String trackKey;
    private String trackData;
    private String reportData;
    private boolean impressed;
    private Drawable loadingDrawable;
    private int loadingMargin;
    private int subType;
    private boolean clicked;
    private View adView;

    /**
     * Missing keys give defaults rather than errors: optString gives "" and optInt gives 0. The
     * URL-like keys go through optUrl, so an absent key or a JSON null becomes null rather than a
     * string.
     */
    AdCampaign(JSONObject o) {
        id = o.optString("id");
        title = o.optString("title");
        callToAction = o.optString("cta");
        size = o.optString("size");
        // A missing or non-numeric rating falls back to 0.
        starRating = (float) o.optDouble("rating", 0);
        // A missing icon or image object still yields an Image, with a null URL and a 0 by 0 size,
        // so neither field is left null.
        icon = image(o.optJSONObject("icon"));
        image = image(o.optJSONObject("image"));
        pkgName = o.optString("pkg");
        goal = o.optInt("goal");
        installType = o.optInt("installType");
        feedbackType = o.optInt("feedbackType");
        subType = o.optInt("subType");
        storeUrl = optUrl(o, "storeUrl");
        linkUrl = optUrl(o, "linkUrl");
        postbackUrl = optUrl(o, "postbackUrl");
        appKey = o.optString("appKey");
        placementId = o.optString("placementId");
        trackKey = optUrl(o, "trackKey");
        trackData = optUrl(o, "trackData");
        reportData = optUrl(o, "reportData");
    }

    /**
     * isNull is true both for an absent key and for JSON null. For example, {"storeUrl": null} and
     * {} both give null, while {"storeUrl": ""} gives "".
     */
    private static String optUrl(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    private static Image image(JSONObject o) {
        return o == null ? new Image(null, 0, 0) : new Image(optUrl(o, "url"), o.optInt("w"), o.optInt("h"));
    }

    public String getId() {
        return id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getGoal() {
        return goal;
    }

    public int getInstallType() {
        return installType;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Replaces the link read from the server, so later readers see the new value.
     */
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    /**
     * This is the only way marketUrl gets a value, because the constructor never reads it.
     */
    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public String getPostbackUrl() {
        return postbackUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getTrackKey() {
        return trackKey;
    }

    public String getTrackData() {
        return trackData;
    }

    public String getReportData() {
        return reportData;
    }

    public boolean isImpressed() {
        return impressed;
    }

    public void setImpressed(boolean impressed) {
        this.impressed = impressed;
    }

    public int getSubType() {
        return subType;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Package-private: it can only be set from this package, as AdMapper.toCampaign does with the
     * provider's view.
     */
    void setAdView(View adView) {
        this.adView = adView;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public int getLoadingMargin() {
        return loadingMargin;
    }

    public void setLoadingMargin(int loadingMargin) {
        this.loadingMargin = loadingMargin;
    }
}

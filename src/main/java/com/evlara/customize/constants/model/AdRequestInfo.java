/*
 * Mutable holder of the identifiers for one ad request; the three string setters pass values
 * through StringUtils.normalize, while extras are kept as given.
 */
package com.evlara.customize.constants.model;

import com.evlara.customize.core.util.text.StringUtils;

import org.json.JSONObject;

public class AdRequestInfo {
    private String appKey;
    private String placementId;
    private String slotId;
    private JSONObject extras;

    public void setSlotId(String slotId) {
        this.slotId = StringUtils.normalize(slotId);
    }

    public JSONObject getExtras() {
        return extras;
    }

    /**
     * Keeps the caller's JSONObject reference, so later changes to it show through getExtras.
     */
    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = StringUtils.normalize(appKey);
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = StringUtils.normalize(placementId);
    }

    @Override
    public String toString() {
        // Delegates to Object, so the result is the class name and hash code, not the fields.
        return super.toString();
    }
}

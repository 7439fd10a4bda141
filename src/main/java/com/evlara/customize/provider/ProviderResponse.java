package com.evlara.customize.provider;

import android.view.View;

import org.json.JSONObject;

/**
 * A third-party ad as its provider loaded it: its fields as the ad server names them, and the view
 * it renders into.
 */
public class ProviderResponse {
    private final JSONObject fields;
    private final View view;

    public ProviderResponse(JSONObject fields, View view) {
        this.fields = fields;
        this.view = view;
    }

    public JSONObject getFields() {
        return fields;
    }

    public View getView() {
        return view;
    }
}

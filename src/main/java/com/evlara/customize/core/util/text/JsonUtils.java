package com.evlara.customize.core.util.text;

import org.json.JSONObject;

/**
 * JSON helpers shared by the whole SDK; none of them throws.
 */
public class JsonUtils {
    /**
     * Null when the text is not a JSON object.
     */
    public static JSONObject parseObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static int optInt(JSONObject json, String key, int fallback) {
        return json == null ? fallback : json.optInt(key, fallback);
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            // the key is left out
        }
    }

    public static void putLong(JSONObject json, String key, long value) {
        put(json, key, value);
    }
}

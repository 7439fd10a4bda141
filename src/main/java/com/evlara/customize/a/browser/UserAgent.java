package com.evlara.customize.a.browser;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlara.customize.core.sdk.log.Logger;
import com.evlara.customize.task.runner.TaskRunner;

/**
 * User-agent cache.
 *
 *
 */
public class UserAgent {
    /**
     * Package-visible so UserAgentLoader can store the value it loads.
     */
    static String cachedAgent;
    private static String defaultAgent = " Mozilla/5.0 (Linux; Android 4.0.4; Galaxy Nexus Build/IMM76B) AppleWebKit/535.19 " +
            "(KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19";


    public static String getUserAgent(Context context) {
        // Lookup order: memory, then "ua" in the "online_sp" preferences, then a WebView probe,
        // then the fixed default.
        if (cachedAgent == null || cachedAgent.length() == 0) {
            cachedAgent = UserAgent.readPreference(context, "online_sp", "ua");
        }

        if (cachedAgent == null || cachedAgent.length() == 0) {
            // fetchUserAgent only schedules the loader and returns the current value. The first
            // call therefore usually returns defaultAgent, and later calls see the loaded string.
            cachedAgent = UserAgent.fetchUserAgent(context);
        }

        if (cachedAgent != null) {
            return cachedAgent;
        }

        return defaultAgent;
    }

    private static String readPreference(Context context, String name, String key) {
        String result = null;
        try {
            // Locks on the interned literal "online_sp", so reads and writes through these helpers
            // do not interleave.
            synchronized (name) {
                SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                result = prefs.getString(key, null);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return result;
    }

    private static String fetchUserAgent(final Context context) {
        TaskRunner.execute(new UserAgentLoader(context));
        return cachedAgent;
    }

    static boolean savePreference(Context context, String name, String key, String value) {
        boolean result = false;
        try {
            synchronized (name) {
                SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                // commit writes synchronously and reports whether the write succeeded.
                result = editor.commit();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return result;
    }
}

// Stand-in for the AdColony video ad service (not rebuilt): configure has nothing to set up.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
    }
}

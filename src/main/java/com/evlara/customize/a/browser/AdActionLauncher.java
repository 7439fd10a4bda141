package com.evlara.customize.a.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an ad's links, and tells market and app links from web pages.
 */
public class AdActionLauncher {
    public static void openMarket(Context context, String url) {
        openUrl(context, url);
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // nothing on the device opens it
        }
    }

    public static boolean isMarketLink(String url) {
        Uri uri = Uri.parse(url);
        return "market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost())
                || "market.android.com".equals(uri.getHost());
    }

    /**
     * A link that a web page cannot load: it is for an app to open.
     */
    public static boolean isAppLink(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !scheme.equals("http") && !scheme.equals("https")
                && !scheme.equals("about") && !scheme.equals("javascript") && !scheme.equals("data");
    }
}

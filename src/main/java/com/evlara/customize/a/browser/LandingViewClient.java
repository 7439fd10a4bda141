package com.evlara.customize.a.browser;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LandingViewClient extends WebViewClient {

    final LandingPageView owner;

    LandingViewClient(LandingPageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        if (url != null) {
            // appLink is updated on the owner for every intercepted URL.
            this.owner.appLink = (AdActionLauncher.isMarketLink(url) || AdActionLauncher.isAppLink(url));

            if (owner.appLink) {
                // Returning true stops the WebView from loading the market or app link itself. The
                // URL goes to closeWithBrowser instead.
                owner.closeWithBrowser(url);
                result = true;
            } else if (view != null) {
                // Loaded here, so true keeps the WebView from loading it a second time.
                view.loadUrl(url);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error closes the window and reports failure with the failing URL.
        this.owner.fail(failingUrl, "onReceivedError：" + description);
    }
}

package com.evlara.customize.a.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.engine.AdCampaign;

/**
 * Model a browser window as a dialog box.
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class LandingPageView {
    private static final String tag = LandingPageView.class.getSimpleName();
    private final Context context;
    /**
     * Posted to run once the timeout has passed.
     */
    private Runnable timeoutTask;
    /**
     * Timeout in seconds.
     */
    private int timeoutSeconds;
    private Handler handler;
    private RelativeLayout container;
    private WebView webView;
    boolean appLink;
    private WindowManager windowManager;
    private boolean showing;
    private AdCampaign adInfo;

    private AdEventListener listener;

    /**
     * Builds a full-screen WebView with JavaScript on. Nothing is shown or loaded until start().
     * The timeout defaults to 25 seconds.
     */
    public LandingPageView(Context context, AdCampaign campaign, AdEventListener listener) {

        timeoutSeconds = 25;
        this.context = context;
        this.adInfo = campaign;
        this.listener = listener;
        appLink = false;

        container = new RelativeLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        webView = new WebView(context);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        webView.setLayoutParams(webParams);

        // Key and page events go to helper classes, which call back into this view's
        // package-visible members.
        webView.setOnKeyListener(new LandingKeyListener(this));

        container.addView(webView);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new LandingViewClient(this));

        timeoutTask = new LandingTimeoutTask(this);

    }

    /**
     * Use WindowManager to pop this dialog up.
     */
    private void showAndLoad(String landingUrl) {
        // The window is attached only if setShowing(true) was called before start. Otherwise the
        // URL loads into a WebView that has no window.
        if (showing) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.height = WindowManager.LayoutParams.FILL_PARENT;
            params.width = WindowManager.LayoutParams.FILL_PARENT;
            params.gravity = Gravity.CENTER;

            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // WindowManager rejects a view that is already added, so the container may be attached
            // only once.
            windowManager.addView(container, params);
            webView.setVisibility(View.VISIBLE);
        }
        webView.loadUrl(landingUrl);
    }

    /**
     * Stop everything and close the dialog window.
     */
    final void fail(String url, String message) {
        // adInfo is changed only when a listener exists to hear about it.
        if (listener != null) {
            adInfo.setLinkUrl(url);
            listener.onAdFailed(adInfo);
        }

        // The container has a parent only after showAndLoad attached it, so windowManager is
        // always set when removeView runs here.
        if (this.container != null && this.container.getParent() != null) {
            this.windowManager.removeView(this.container);
        }

        if (this.webView != null) {
            webView.stopLoading();
        }
    }

    final void closeWithBrowser(String url) {
        // The listener hears onAdResolved before the window is removed.
        handleRedirect(url, "by browser");
        if (this.container != null && this.container.getParent() != null) {
            this.windowManager.removeView(this.container);
        }

        if (this.webView != null) {
            webView.stopLoading();
        }
    }

    private void handleRedirect(String url, String message) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        String[] params = query.split("&");
        String sourceID = "";
        String referrer = "";
        for (int i = 0; i < params.length; i++) {
            String[] kv = params[i].split("=");
            if (kv.length > 1) {
                if (kv[0].equals("id")) {
                    sourceID = kv[1];
                }

                if (kv[0].equals("referrer")) {
                    referrer = kv[1];
                }
            }
        }

        if (!StringUtils.isEmpty(sourceID)) {
            if (listener != null) {
                adInfo.setMarketUrl(url);
                listener.onAdResolved(adInfo);
            }
        }
    }

    /**
     * Start everything.
     */
    public void start() {
        // A missing link or context fails at once and shows nothing.
        if (StringUtils.isEmpty(this.adInfo.getLinkUrl()) || this.context == null) {
            fail(this.adInfo.getLinkUrl(), "linkurl is null");
        } else {
            // A Handler created this way binds to the calling thread's looper, so start must run
            // on a looper thread, normally the UI thread.
            handler = new Handler();
            // Converts seconds to milliseconds; 25 seconds posts the task after 25000 ms.
            handler.postDelayed(timeoutTask, timeoutSeconds * 1000);
            showAndLoad(this.adInfo.getLinkUrl());
        }
    }

    /**
     * 设置显示
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}

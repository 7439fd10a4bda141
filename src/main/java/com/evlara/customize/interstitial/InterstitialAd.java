/*
 * Public entry point that loads and shows a single interstitial. loadAd creates an AdLoader and
 * gives it an InternalListener, which sets the loaded flag and forwards each loader event to the
 * app's listener. show(viewType) passes the loaded campaign, with the stored loading background,
 * to the loader's displayCampaign and marks the instance as used, so any later loadAd throws. Set
 * the animation type before loadAd, because it is handed to the loader only there; call show after
 * onAdLoaded; destroy releases the loader.
 */
package com.evlara.customize.interstitial;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.evlara.customize.AdError;
import com.evlara.customize.engine.AdEventListener;
import com.evlara.customize.engine.AdLoader;
import com.evlara.customize.ads.ImageResources;

public final class InterstitialAd {
    public static final int VIEW_TYPE_DIALOG = 1;
    public static final int VIEW_TYPE_FULLSCREEN = 2;
    public static int ANIM_NONE = 0;
    public static int ANIM_SIMPLE = 1;
    public static int ANIM_ADVANCE = 2;
    private AdLoader loader;
    private InterstitialAdListener listener;
    private volatile boolean loaded;
    /**
     * Set only by a successful show and never cleared in this class, not even by destroy.
     */
    private boolean adShown = false;
    private int animationType = 0;
    private Drawable loadingBg = null;
    private int loadingBgColor = -1;
    private Context context;
    SharedPreferences prefs;

    public InterstitialAd(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("online_sp", Context.MODE_PRIVATE);
    }

    /**
     * Leaves adShown as it is, so an instance that has already shown an ad still rejects loadAd
     * after destroy.
     */
    public void destroy() {
        if (loader != null) {
            loader.release();
            loader = null;
        }
        loaded = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadAd() {
        // An instance can only be shown once
        if (adShown) {
            throw new IllegalStateException(ImageResources
                    .getInterstitialBusyMessage());
        }
        // Releases any earlier loader first so only one is live. A second loadAd call discards the
        // first request, and its ad.
        if (loader != null) {
            loader.release();
            loader = null;
        }
        loaded = false;
        loader = new AdLoader(context, 2806);
        loader.setListener(new InternalListener());
        loader.setAnimationType(animationType);
        loader.loadContentAd();
    }

    public void setAnimationType(int animationType) {
        // Values outside 0..2 fall back to the advanced animation
        if (animationType <= -1 || animationType >= 3) {
            animationType = 2;
        }
        this.animationType = animationType;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setLoadingBg(Drawable loadingBg, int loadingBgColor) {
        this.loadingBg = loadingBg;
        this.loadingBgColor = loadingBgColor;
    }

    /**
     * Returns false and sends INTERNAL_ERROR to the listener whenever nothing is loaded: before
     * any load, after destroy, or on a second call, because a successful call clears loaded.
     * viewType is passed through unchecked.
     */
    public boolean show(int viewType) {
        boolean ret = false;
        if (!loaded) {
            if (listener != null) {
                listener.onError(AdError.INTERNAL_ERROR);
            }
        } else {
            loader.displayCampaign(loadingBg, loadingBgColor, viewType);
            adShown = true;
            loaded = false;
            ret = true;
        }
        return ret;
    }

    /**
     * An inner class reads the outer listener field at each callback, so a listener set after
     * loadAd still gets the events.
     */
    private class InternalListener extends AdEventListener {
        @Override
        public void onClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onError(AdError error) {
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public void onLoaded() {
            // The flag is set before the app is notified, so show can be called from inside
            // onAdLoaded.
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onDismissed() {
            if (listener != null) {
                listener.onDismissed();
            }
        }

        @Override
        public void onDisplayed() {
            if (listener != null) {
                listener.onDisplayed();
            }
        }
    }
}

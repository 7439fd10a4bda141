/*
 * Holds the SDK's fixed texts and its built-in images, the images as Base64 strings. Message
 * getters return constant text. The three data getters hand back the raw encoded strings for the
 * caller to turn into images. The bitmap getters pass a string to BitmapDecoder on every call, so
 * nothing is kept here between calls.
 */
package com.evlara.customize.ads;

import android.graphics.Bitmap;

import com.evlara.customize.util.compat.BitmapDecoder;

/**
 * The SDK's messages, keys and images. The images are plain placeholders, one solid shape each.
 */
public class ImageResources {
    /**
     * Each constant below is a Base64-encoded PNG, read only through the getters of this class.
     */
    private static final String CLOSE = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAIAAABvFaqvAAAAHUlEQVR42mMIoBJgGDVo1KBRg0YNGjVo1KCBNwgAQyAcH1fDazUAAAAASUVORK5CYII=";
    private static final String LOGO = "iVBORw0KGgoAAAANSUhEUgAAABIAAAAPCAIAAABm5AhFAAAAFUlEQVR42mNgmNZBDhrVNqptRGsDAJr2LbR+IGmwAAAAAElFTkSuQmCC";
    private static final String DOWNLOAD = "iVBORw0KGgoAAAANSUhEUgAAACMAAAAPCAIAAADh1eFDAAAAHUlEQVR42mPwWR9AH8QwatOoTaM2jdo0atOQtwkAflum7n0AZTsAAAAASUVORK5CYII=";
    private static final String PLAY = "iVBORw0KGgoAAAANSUhEUgAAAHgAAAAoCAIAAAC6iKlyAAAAUklEQVR42u3QQQ0AAAgEoKtiaYtawBbOBxsJSPVwIApEi0a0aNEWRItGtGjRFkSLRrRo0YgWjWjRohEtGtGiRSNaNKJFi0a0aESLFo1o0Yj+ZwHejDVSC9ll0AAAAABJRU5ErkJggg==";
    private static final String PAUSE = "iVBORw0KGgoAAAANSUhEUgAAAHgAAAAoCAIAAAC6iKlyAAAAUklEQVR42u3QQQ0AAAgEoCtgLnPa1BbOBxsJSPVwIApEi0a0aNEWRItGtGjRFkSLRrRo0YgWjWjRohEtGtGiRSNaNKJFi0a0aESLFo1o0Yj+ZwEkz/LAtcCilQAAAABJRU5ErkJggg==";
    private static final String RATING = "iVBORw0KGgoAAAANSUhEUgAAAFAAAAAPCAIAAAD8q9/YAAAALElEQVR42u3PQQ0AAAgEoPvZP5LJtIANZKMAma5XIiwsLCwsLCwsLCwsLHxY3f1VSXpFgEgAAAAASUVORK5CYII=";
    private static final String STAR_FILLED = "iVBORw0KGgoAAAANSUhEUgAAAA8AAAAPCAIAAAC0tAIdAAAAFklEQVR42mP4/6CJeMQwqnpU9QCrBgDxZxdglPKX3QAAAABJRU5ErkJggg==";
    private static final String STAR_EMPTY = "iVBORw0KGgoAAAANSUhEUgAAAA8AAAAPCAIAAAC0tAIdAAAAFElEQVR42mPYSwpgGFU9qnqAVQMAwULyZ1L7DbkAAAAASUVORK5CYII=";
    private static final String PLACEHOLDER = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAADElEQVR42mNgGB4AAADIAAGTvaWOAAAAAElFTkSuQmCC";

    public static String getInterstitialBusyMessage() {
        return "This interstitial has been shown already: create a new one to load again";
    }

    public static String getNetworkErrorMessage() {
        return "No network connection";
    }

    public static String getSpotNotReadyMessage() {
        return "The ad is not ready to show";
    }

    /**
     * Unlike the getters around it, this returns a key, not text for a person to read.
     */
    public static String getAnimTypeKey() {
        return "evlara_anim_type";
    }

    /**
     * These two return type names in capitals; code matching them must use the same case.
     */
    public static String getAppTypeName() {
        return "APP";
    }

    public static String getGameTypeName() {
        return "GAME";
    }

    public static String getLoadTwiceMessage() {
        return "The ad is loading already";
    }

    public static String getMissingViewMessage() {
        return "The ad view must not be null";
    }

    public static String getClickableViewsMessage() {
        return "The ad view must have clickable views";
    }

    public static String getAdNotLoadedMessage() {
        return "The ad is not loaded: nothing is registered";
    }

    public static String getAlreadyRegisteredAdMessage() {
        return "The ad was registered on another view: that view is unregistered";
    }

    public static String getViewAlreadyRegisteredMessage() {
        return "The view was registered on another ad: that ad is unregistered";
    }

    public static String getViewNotRegisteredMessage() {
        return "The view is not registered on this ad";
    }

    public static String getNoTouchDataMessage() {
        return "The ad was clicked without a touch on its view";
    }

    public static String getFacebookJarMessage() {
        return "The Facebook Audience Network SDK is not on the class path: the store shows no header ad";
    }

    public static String getRecyclerViewJarMessage() {
        return "The support RecyclerView is not on the class path: the store shows no header ad";
    }

    /**
     * Returns the encoded string itself, not a Bitmap; the caller must decode it.
     */
    public static String getStarFilledData() {
        return STAR_FILLED;
    }

    public static String getStarEmptyData() {
        return STAR_EMPTY;
    }

    public static String getPlaceholderData() {
        return PLACEHOLDER;
    }

    /**
     * Each call passes CLOSE to BitmapDecoder again, so callers that need it often should hold the
     * result.
     */
    public static Bitmap getCloseIconBitmap() {
        return BitmapDecoder.decodeBase64Bitmap(CLOSE);
    }

    public static Bitmap getLogoBitmap() {
        return BitmapDecoder.decodeBase64Bitmap(LOGO);
    }

    public static Bitmap getDownloadBitmap() {
        return BitmapDecoder.decodeBase64Bitmap(DOWNLOAD);
    }

    public static Bitmap getPlayBitmap() {
        return BitmapDecoder.decodeBase64Bitmap(PLAY);
    }

    public static Bitmap getPauseBitmap() {
        return BitmapDecoder.decodeBase64Bitmap(PAUSE);
    }

    /**
     * A bar whose length shows the rating out of 5.
     */
    public static Bitmap getRatingBitmap(float rating) {
        // The full bar is the picture of rating 5; the lines below cut it from the left.
        Bitmap bar = BitmapDecoder.decodeBase64Bitmap(RATING);
        // The rating is capped at 5 and the width floored at 1 pixel, since createBitmap rejects
        // width 0. Were the bar 100 pixels wide, 3.5 would keep round(100 × 3.5 / 5) = 70 columns,
        // 7 would keep all 100, and 0, a negative rating or NaN would keep 1.
        int width = Math.max(1, Math.round(bar.getWidth() * Math.min(rating, 5f) / 5f));
        // Cropping starts at x 0 and keeps the full height, so only the right side of the bar is
        // dropped; the source bitmap is not changed.
        return Bitmap.createBitmap(bar, 0, 0, width, bar.getHeight());
    }
}

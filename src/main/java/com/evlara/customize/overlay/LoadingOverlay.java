/*
 * Shows a full-screen WindowManager window with a centered icon and a "Loading..." title, as a
 * process-wide singleton. init builds the view tree once, from the private constructor. show
 * attaches it if it is not attached yet, restyling it and starting an icon download, and hide
 * detaches it. OverlayTouchListener calls hide on any touch, so a tap anywhere dismisses it.
 */
package com.evlara.customize.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.customize.ads.ImageDownloadTask;
import com.evlara.customize.ads.ImageResources;
import com.evlara.customize.util.compat.BitmapDecoder;
import com.evlara.customize.util.compat.DeviceInfo;
import com.evlara.customize.core.util.text.StringUtils;

public class LoadingOverlay {
    /**
     * Created by the first getInstance call from that call's context; contexts passed later are
     * ignored.
     */
    private static LoadingOverlay instance;
    private LinearLayout rootLayout;

    private ImageView iconView;

    private TextView titleView;
    private WindowManager.LayoutParams layoutParams;

    private WindowManager windowManager;
    /**
     * Set by show after a successful addView and cleared by hide after removeView.
     */
    private boolean showing = false;

    private Context context;

    /**
     * Returns null when decoding yields no bitmap or throws; setBackground with null then clears
     * the background.
     */
    private Drawable decodeDrawable(String str) {
        BitmapDrawable drawable = null;
        try {
            Bitmap bitmap = BitmapDecoder.decodeBase64Bitmap(str);
            drawable = null;
            if (bitmap != null) {
                drawable = new BitmapDrawable(this.context.getResources(), bitmap);
            }
        } catch (Throwable th) {
        }
        return drawable;
    }

    public static synchronized LoadingOverlay getInstance(Context context) {
        LoadingOverlay loadingOverlay;
        // The method is already static synchronized on this class, so this block re-enters the
        // same lock.
        synchronized (LoadingOverlay.class) {
            if (instance == null) {
                instance = new LoadingOverlay(context);
            }
            loadingOverlay = instance;
        }
        return loadingOverlay;
    }

    public void hide() {
        // A null parent means the root is not attached, and removing it then would throw, so hide
        // returns early and repeated calls are harmless.
        if (this.rootLayout == null || this.rootLayout.getParent() == null || this.windowManager == null) {
            return;
        }
        this.windowManager.removeView(this.rootLayout);
        this.showing = false;
    }

    @SuppressLint({"NewApi"})
    private void setBackground(View view, Drawable bg){
        // View.setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(bg);
        }else{
            view.setBackgroundDrawable(bg);
        }
    }

    private void init(Context context) {
        // The application context is stored, so the static singleton does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE leaves key input to the window below, but touches still reach the root
        // listener, which hides the overlay.
        this.layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        this.rootLayout = new LinearLayout(this.context.getApplicationContext());
        this.rootLayout.setOnTouchListener(new OverlayTouchListener(this));
        setBackground(this.rootLayout, decodeDrawable(ImageResources.getPlaceholderData()));
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 splits the root's height equally between the two halves.
        LinearLayout.LayoutParams layerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layerParams.weight = 1.0f;
        LinearLayout upperHalf = new LinearLayout(this.context.getApplicationContext());
        upperHalf.setLayoutParams(layerParams);
        LinearLayout lowerHalf = new LinearLayout(this.context.getApplicationContext());
        lowerHalf.setLayoutParams(layerParams);
        // upper half holds the icon, lower half the title
        this.rootLayout.addView(upperHalf);
        this.rootLayout.addView(lowerHalf);
        // The icon is 80 dp square, converted to pixels for this device by DeviceInfo.
        int iconSize = DeviceInfo.getInstance(context).dpToPx(80);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        bodyParams.weight = 1.0f;
        // Icon at the bottom of the upper half and title at the top of the lower half meet near
        // the middle of the screen; the margin below is 20 raw pixels, not dp.
        bodyParams.gravity = Gravity.BOTTOM;
        bodyParams.bottomMargin = 20;
        this.iconView = new ImageView(this.context.getApplicationContext());
        this.iconView.setLayoutParams(bodyParams);
        upperHalf.addView(this.iconView);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.weight = 1.0f;
        titleParams.gravity = Gravity.TOP;
        this.titleView = new TextView(this.context.getApplicationContext());
        this.titleView.setLayoutParams(titleParams);
        this.titleView.setText("Loading...");
        this.titleView.setTextSize(20.0f);
        this.titleView.setTextColor(Color.WHITE);
        this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        lowerHalf.addView(this.titleView);
        this.rootLayout.setVisibility(View.VISIBLE);
    }

    public void show(String iconUrl, Drawable bg, int titleColor) {
        try {
            // Only an unattached root is restyled and added, since adding a view that already has
            // a parent throws; calls while it is showing do nothing.
            if (this.rootLayout.getParent() == null) {
                if (this.iconView != null) {
                    // Clears the previous icon so it does not show while the new one downloads, or
                    // when no URL is given.
                    this.iconView.setImageDrawable(null);
                }
                if (!StringUtils.isEmpty(iconUrl) && this.iconView != null) {
                    new ImageDownloadTask(this.iconView).execute(iconUrl);
                }
                // A null bg keeps whatever background was last set, the placeholder or an earlier
                // show's drawable.
                if (this.rootLayout != null && bg != null) {
                    setBackground(this.rootLayout, bg);
                }
                if (this.titleView != null) {
                    this.titleView.setTextColor(titleColor);
                }
                this.windowManager.addView(this.rootLayout, this.layoutParams);
                this.showing = true;
            }
        } catch (Exception e) {
            // Any failure, such as the window manager refusing the window, leaves the overlay
            // hidden and showing false.
            return;
        }
    }

    private LoadingOverlay(Context context) {
        init(context);
    }
}

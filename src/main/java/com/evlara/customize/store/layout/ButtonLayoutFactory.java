/*
 * Builds the ad block of the store header in code. fillAdView takes the campaign's ad view out of
 * any earlier parent and places it 150dp tall at the top of the container. Below it goes a footer
 * row built by addActionButtons, holding two 130x30dp rounded buttons, and last comes a red "AD"
 * badge. addTryLabel and addRefreshLabel fill each button with a 12dp icon decoded from base64 and
 * a white 15sp label. fillAdView must run on a container that will hold these views, because the
 * footer is placed relative to the ad view's id within that same RelativeLayout.
 */
package com.evlara.customize.store.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.store.StoreAssets;
import com.evlara.customize.store.StoreResources;
import com.evlara.customize.util.compat.BitmapDecoder;
import com.evlara.customize.util.compat.DensityUtils;

public class ButtonLayoutFactory {


    /**
     * Lays out the refresh button's contents side by side: the icon first, then the text, with the
     * text's 7dp left padding as the gap between them.
     */
    private static void addRefreshLabel(LinearLayout container) {
        Context context = container.getContext();

        ImageView refreshIcon = new ImageView(context);
        LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(context, 12),
                DensityUtils.dp2px(context, 12));
        refreshIcon.setLayoutParams(refreshParams);
        refreshIcon.setImageBitmap(BitmapDecoder.decodeBase64Bitmap(StoreAssets.refreshIconBase64()));
        container.addView(refreshIcon);

        TextView refreshText = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshText.setLayoutParams(textParams);
        refreshText.setGravity(Gravity.CENTER);
        refreshText.setText("Refresh");
        refreshText.setTextColor(Color.WHITE);
        refreshText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        refreshText.setPadding(DensityUtils.dp2px(context, 7), 0, 0, 0);
        container.addView(refreshText);
    }

    /**
     * Fills the footer row. The try button has no alignment rule, so RelativeLayout keeps it at
     * the left edge, while the refresh button is aligned to the right; both are fixed at 130x30dp.
     */
    private static void addActionButtons(RelativeLayout container) {
        Context context = container.getContext();

        LinearLayout tryButtonLayout = new LinearLayout(context);
        // StoreAdapter finds this view by adActionArea and passes it to the loader's attachView.
        tryButtonLayout.setId(StoreResources.ResourceIds.adActionArea);
        RelativeLayout.LayoutParams tryButtonParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 130),
                DensityUtils.dp2px(context, 30));
        tryButtonLayout.setLayoutParams(tryButtonParams);
        GradientDrawable tryDrawable = new GradientDrawable();
        // parseColor reads "#AARRGGBB", so the leading ff makes the fill fully opaque; the 5dp
        // corner radius gives the rounded button shape.
        tryDrawable.setColor(Color.parseColor("#ff99cc00"));
        tryDrawable.setCornerRadius(DensityUtils.dp2px(context, 5));
        // setBackground only exists from API 16 (JELLY_BEAN), so older devices fall back to
        // setBackgroundDrawable, which does the same job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tryButtonLayout.setBackground(tryDrawable);
        } else {
            tryButtonLayout.setBackgroundDrawable(tryDrawable);
        }
        tryButtonLayout.setGravity(Gravity.CENTER_VERTICAL);
        tryButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // CENTER_VERTICAL gravity with 22dp of left padding only indents the icon-and-text row,
        // which is left-aligned and not centred across the 130dp button.
        tryButtonLayout.setPadding(DensityUtils.dp2px(context, 22), 0, 0, 0);
        addTryLabel(tryButtonLayout);
        container.addView(tryButtonLayout);

        LinearLayout refreshButton = new LinearLayout(context);
        // StoreFragment.onClick matches refreshButtonId and calls presenter.initStore() again.
        refreshButton.setId(StoreResources.ResourceIds.refreshButtonId);
        RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 130),
                DensityUtils.dp2px(context, 30));
        refreshParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refreshButton.setLayoutParams(refreshParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ff0099cc"));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 5));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            refreshButton.setBackground(gradientDrawable);
        } else {
            refreshButton.setBackgroundDrawable(gradientDrawable);
        }
        refreshButton.setOrientation(LinearLayout.HORIZONTAL);
        refreshButton.setGravity(Gravity.CENTER_VERTICAL);
        // This button uses 25dp of left padding where the try button uses 22dp, so the two labels
        // start at slightly different offsets.
        refreshButton.setPadding(DensityUtils.dp2px(context, 25), 0, 0, 0);
        addRefreshLabel(refreshButton);
        container.addView(refreshButton);
    }


    /**
     * Adds the campaign's ad view, the "Try it out" and "Refresh" buttons below it
     * and an "AD" badge to the container.
     *
     * @param container Container for AD
     * @param campaign  Ad Campaign
     */
    public static void fillAdView(RelativeLayout container, AdCampaign campaign) {
        Context context = container.getContext();

        View adView = campaign.getAdView();
        // A View can have only one parent, and addView throws IllegalStateException if adView
        // still has one. The old parent is emptied entirely, so any other children it held are
        // removed with it.
        ViewGroup parent = ((ViewGroup) adView.getParent());
        if (parent != null) {
            parent.removeAllViews();
        }
        // This overwrites whatever id the campaign's view had. The id must be set before the
        // footer's BELOW rule reads adView.getId().
        adView.setId(StoreResources.ResourceIds.adPlaceholder);
        int height = DensityUtils.dp2px(context, 150);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(adParams);
        container.addView(adView);


        RelativeLayout buttonLayout = new RelativeLayout(context);
        buttonLayout.setId(StoreResources.ResourceIds.adFooter);
        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        laParams.addRule(RelativeLayout.BELOW, adView.getId());
        // The 14dp margin on all four sides sets the footer in from the container edges and leaves
        // a 14dp gap below the ad.
        laParams.setMargins(
                DensityUtils.dp2px(context, 14),
                DensityUtils.dp2px(context, 14),
                DensityUtils.dp2px(context, 14),
                DensityUtils.dp2px(context, 14));
        buttonLayout.setLayoutParams(laParams);
        addActionButtons(buttonLayout);
        container.addView(buttonLayout);


        TextView adTag = new TextView(context);
        // The badge gets no positioning rules, so RelativeLayout puts it at the top-left corner.
        // Because it is added last, it is drawn over the ad view.
        RelativeLayout.LayoutParams adTagParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adTag.setLayoutParams(adTagParams);
        // The padding is 10dp horizontally and 2dp vertically, which sizes the red background
        // around the short "AD" text.
        adTag.setPadding(DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 2));
        adTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        adTag.setTextColor(Color.WHITE);
        adTag.setBackgroundColor(Color.RED);
        adTag.setText("AD");

        container.addView(adTag);
    }


    /**
     * Lays out the try button's contents in the same order as addRefreshLabel: a 12dp icon, then
     * text with a 7dp left padding that forms the gap between them.
     */
    private static void addTryLabel(LinearLayout container) {
        Context context = container.getContext();

        ImageView tryIcon = new ImageView(context);
        LinearLayout.LayoutParams tryParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(context, 12),
                DensityUtils.dp2px(context, 12));
        tryIcon.setLayoutParams(tryParams);

        tryIcon.setImageBitmap(BitmapDecoder.decodeBase64Bitmap(StoreAssets.tryIconBase64()));

        container.addView(tryIcon);

        TextView tryText = new TextView(context);
        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tryText.setLayoutParams(laParams);
        tryText.setText("Try it out");
        tryText.setTextColor(Color.WHITE);
        tryText.setGravity(Gravity.CENTER);
        tryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The left padding, not a margin, makes the space between icon and text, so it sits inside
        // the text view's bounds.
        tryText.setPadding(DensityUtils.dp2px(context, 7), 0, 0, 0);

        container.addView(tryText);
    }

}

/*
 * Builds a store banner entirely in code, with no layout XML: a full-size FrameLayout holding one
 * 75dp RelativeLayout row. The row has an app icon on the left, a cover icon pinned to the right,
 * and a vertical column of title, star rating and size text between them. createRoot calls
 * addBannerContent, which calls addIconRow, which calls addLabelRow to fill the column. Only the
 * cover icon and the stars get bitmaps here, decoded from base64 data. The app icon, title and
 * size text are left empty but carry ids from StoreResources.ResourceIds, so other code can look
 * them up and fill them.
 */
package com.evlara.customize.store.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.customize.ads.ImageResources;
import com.evlara.customize.overlay.StarRatingView;
import com.evlara.customize.store.StoreAssets;
import com.evlara.customize.store.StoreResources;
import com.evlara.customize.util.compat.BitmapDecoder;
import com.evlara.customize.util.compat.DensityUtils;

public class BannerLayoutFactory {

    /**
     * Builds the banner: app icon, title, rating, size text and a cover icon on the right.
     */
    public static ViewGroup createRoot(Context context) {
        // The root fills its parent in both directions; the banner inside it is the only part with
        // a fixed height.
        FrameLayout root = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);
        addBannerContent(root);
        return root;
    }

    private static void addBannerContent(FrameLayout root) {
        Context context = root.getContext();

        RelativeLayout bannerLayout = new RelativeLayout(context);
        // The row is as wide as the root but a fixed 75dp tall, so the 45dp app icon and the label
        // column must fit within that height.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 75));
        bannerLayout.setLayoutParams(bannerParams);
        // The padding is asymmetric, 21dp on the left and 31dp on the right, and leaves the top
        // and bottom at zero so vertical centring uses the full 75dp.
        bannerLayout.setPadding(DensityUtils.dp2px(context, 21), 0, DensityUtils.dp2px(context, 31), 0);
        addIconRow(bannerLayout);
        root.addView(bannerLayout);
    }

    private static void addLabelRow(LinearLayout container) {
        Context context = container.getContext();

        TextView titleText = new TextView(context);
        titleText.setId(StoreResources.ResourceIds.titleId);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(titleParams);
        titleText.setTextColor(StoreResources.ColorPalette.colorPrimary);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleText.setSingleLine();
        container.addView(titleText);

        // Both star bitmaps are decoded again on every call, so each banner built gets its own
        // pair.
        Bitmap starEnable = BitmapDecoder.decodeBase64Bitmap(ImageResources.getStarFilledData());
        Bitmap starDisable = BitmapDecoder.decodeBase64Bitmap(ImageResources.getStarEmptyData());
        // The rating is fixed at five of five stars, each star 9dp with a 3dp margin, so every
        // banner shows a full rating whatever app it advertises.
        StarRatingView ratingBar = new StarRatingView.RateViewBuilder(context).setTotal(5).setFilled(5).setSize(DensityUtils.dp2px(context, 9)).setMargin(DensityUtils.dp2px(context, 3)).setFilledBitmap(starEnable).setEmptyBitmap(starDisable).build();

        ratingBar.setId(StoreResources.ResourceIds.ratingId);
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The rating and the size text below it each sit 7dp under the view above them in the
        // vertical column.
        ratingParams.setMargins(0, DensityUtils.dp2px(context, 7), 0, 0);
        ratingBar.setLayoutParams(ratingParams);
        container.addView(ratingBar);

        TextView sizeText = new TextView(context);
        sizeText.setId(StoreResources.ResourceIds.sizeId);
        LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sizeParams.setMargins(0, DensityUtils.dp2px(context, 7), 0, 0);
        sizeText.setLayoutParams(sizeParams);
        sizeText.setTextColor(StoreResources.ColorPalette.colorText);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        container.addView(sizeText);
    }

    private static void addIconRow(RelativeLayout container) {
        Context context = container.getContext();

        ImageView imageIcon = new ImageView(context);
        // The id must be set before addIconRow reads imageIcon.getId() for the label column's
        // RIGHT_OF rule; a view with no id would give the rule nothing to anchor to.
        imageIcon.setId(StoreResources.ResourceIds.iconId);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 45),
                DensityUtils.dp2px(context, 45));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageIcon.setLayoutParams(iconParams);
        container.addView(imageIcon);

        ImageView coverIcon = new ImageView(context);
        coverIcon.setId(StoreResources.ResourceIds.coverId);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 25),
                DensityUtils.dp2px(context, 25));
        // ALIGN_PARENT_RIGHT places the cover against the row's right edge, inside the 31dp right
        // padding.
        coverParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        coverParams.addRule(RelativeLayout.CENTER_VERTICAL);
        coverIcon.setLayoutParams(coverParams);
        coverIcon.setImageBitmap(BitmapDecoder.decodeBase64Bitmap(StoreAssets.getCoverIconData()));
        container.addView(coverIcon);

        LinearLayout labelLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF and LEFT_OF together bound the column between the two icons, so a long
        // single-line title cannot run under the cover icon.
        labelParams.addRule(RelativeLayout.RIGHT_OF, imageIcon.getId());
        labelParams.addRule(RelativeLayout.LEFT_OF, coverIcon.getId());
        // The 15dp left margin separates the column from the app icon, and the 12dp top margin
        // lowers it from the top of the 75dp row.
        labelParams.setMargins(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 12), 0, 0);
        labelLayout.setOrientation(LinearLayout.VERTICAL);
        labelLayout.setLayoutParams(labelParams);
        addLabelRow(labelLayout);
        container.addView(labelLayout);
    }

}

/*
 * Builds and runs the on-screen interstitial for one AdCampaign inside an Activity; context must
 * be one, because show and destroyAndFinish cast it. Callers set the animation type, then call
 * buildLayout to create the view tree (a root holding a centered ad container with image, info row
 * and call-to-action button), then show. show sizes the container, makes the root the Activity's
 * content, schedules CloseButtonTask 3 seconds later and plays the show animation. close either
 * tears down at once through destroyAndFinish or attaches a CloseAnimatorListener to a hide
 * animation.
 */
package com.evlara.customize.interstitial;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.customize.AdError;
import com.evlara.customize.core.sdk.log.Logger;
import com.evlara.customize.util.compat.DeviceInfo;
import com.evlara.customize.engine.ErrorReporter;
import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.engine.AdEventListener;
import com.evlara.customize.engine.CampaignHandler;
import com.evlara.customize.ads.AdTaskLauncher;
import com.evlara.customize.ads.AnimationHelper;
import com.evlara.customize.ads.IdGenerator;
import com.evlara.customize.ads.ImageDownloadTask;
import com.evlara.customize.ads.ImageResources;
import com.evlara.customize.overlay.ElevationLayout;

public class InterstitialPage implements InterstitialPresenter {
    /**
     * Black at alpha 51 of 255, about 20 percent. It is the background of the ad image and icon
     * views, showing wherever no bitmap covers them.
     */
    private static final int OVERLAY_COLOR = Color.argb(51, 0, 0, 0);
    /**
     * Loaded once when the class initializes and shared by every page: the close icon, the logo
     * drawn in arrowView, the goal label background, and the CTA button's normal and pressed
     * backgrounds.
     */
    private static Bitmap CLOSE_BITMAP = ImageResources.getCloseIconBitmap();
    private static Bitmap BADGE_BITMAP = ImageResources.getLogoBitmap();
    private static Bitmap LABEL_BITMAP = ImageResources.getDownloadBitmap();
    private static Bitmap BUTTON_BITMAP = ImageResources.getPlayBitmap();
    private static Bitmap BUTTON_PRESSED_BITMAP = ImageResources.getPauseBitmap();
    /**
     * Must be an Activity, since it is cast to one when setting content and when finishing.
     */
    Context context;
    /**
     * These three are package-private so CloseButtonTask can attach and animate the close button.
     */
    RelativeLayout rootLayout;
    RelativeLayout adContainer;
    ImageButton closeButton;
    private RelativeLayout imageContainer;
    private RelativeLayout infoContainer;
    private ImageView adImage;
    private ImageView iconView;
    private TextView titleView;
    private TextView goalLabel;
    private TextView sizeView;
    private ImageView ratingView;
    private ImageView arrowView;
    private Button ctaButton;
    /**
     * Kept as a field so show can set the container's final size after buildLayout. Inside
     * buildLayout a local of the same name holds the info row's params.
     */
    private RelativeLayout.LayoutParams containerParams;
    private RelativeLayout.LayoutParams imageParams;
    /**
     * Filled from the campaign only when it has an image URL. A zero width makes show skip the
     * aspect-ratio height.
     */
    private int imageHeight;
    private int imageWidth;
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Stay zero unless DeviceInfo is read successfully. With displayWidth zero, show falls back to
     * a 300 dp dialog.
     */
    private int displayWidth = 0;
    private int displayHeight = 0;
    private int screenWidth = 0;
    /**
     * Set when buildLayout throws; it is never cleared, so each later show reports INTERNAL_ERROR.
     */
    private boolean loadFailed = false;
    private boolean shown = false;
    boolean closing = false;
    /**
     * 1 plays the simple animations, 2 the advanced ones; any other value plays none.
     */
    private int animationType = 0;
    /**
     * Manifest meta-data key that setAnimationType reads when it is given an out-of-range type.
     */
    private final String animationMetaKey = ImageResources.getAnimTypeKey();
    private final int ANIMATION_DURATION = 500;
    private final String BACKGROUND_COLOR = "#FFFFFF";
    private final String TITLE_COLOR = "#000000";
    private final String SUBTEXT_COLOR = "#898989";
    private AdEventListener listener;
    private AdCampaign adData;

    public InterstitialPage(Context context, AdCampaign data,
                            AdEventListener listener) {
        this.context = context;
        this.listener = listener;
        this.adData = data;
    }

    private int dpToPx(float value) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // For example, 10 dp at density 3.0 gives 30 px, truncated toward zero by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
    }

    /**
     * Every animation runs on adContainer for 500 ms. Type 0 plays nothing, and below API 14
     * nothing plays for any type.
     */
    private void playShowAnimation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        if (animationType == 2)
            AnimationHelper.showAdvanced(context, adContainer, 500L);
        else if (animationType == 1)
            AnimationHelper.showSimple(context, adContainer, 500L);
    }

    /**
     * Returns at the first check when no layout exists. After a run that reaches the end,
     * adContainer is null, so a later call also returns there.
     */
    final void destroyAndFinish() {
        try {
            if (adContainer == null)
                return;
            // The container is hidden and detached from the root before its children are cleared,
            // so nothing stays visible while the tree is dismantled.
            rootLayout.setVisibility(View.INVISIBLE);
            adContainer.setVisibility(View.INVISIBLE);
            rootLayout.removeView(adContainer);
            adContainer.removeView(closeButton);
            adContainer.removeAllViews();
            if (listener != null) {
                listener.onDismissed();
            }
            // Nulling adContainer also makes a still-pending CloseButtonTask do nothing.
            rootLayout = null;
            adContainer = null;
            imageContainer = null;
            infoContainer = null;
            ((Activity) context).finish();
        } catch (Exception e) {
        }
    }

    /**
     * Runs from CloseButtonTask, so the impression is dispatched only once the close button
     * appears, 3 seconds after show.
     */
    final void reportImpression() {
        AdTaskLauncher.dispatchAction(context, adData, 0);
    }

    /**
     * For example, type 5 reads the meta-data value and uses 2 if the key is absent. When the
     * manifest has no meta-data, ai.metaData is null, getInt throws, and the catch sets 2. A
     * manifest value outside 0..2 is replaced by 2 by the final check.
     */
    @Override
    public void setAnimationType(int type) {
        animationType = type;
        // Out-of-range values are read from the manifest meta-data instead
        if ((animationType < 0) || (animationType > 2))
            try {
                ApplicationInfo ai = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                animationType = ai.metaData.getInt(animationMetaKey, 2);
            } catch (Exception e) {
                animationType = 2;
            }
        if ((animationType < 0) || (animationType > 2))
            animationType = 2;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public synchronized boolean close() {
        try {
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
            shown = false;
            // The closing flag keeps a second call from starting another hide animation while one
            // runs. destroyAndFinish tells the listener, once.
            if (!closing) {
                shown = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    AnimatorSet set = null;
                    if (animationType == 2) {
                        set = AnimationHelper.hideAdvanced(context, adContainer,
                                500L);
                    } else if (animationType == 1) {
                        set = AnimationHelper.hideSimple(context, adContainer,
                                500L);
                    }
                    // The set is null for type 0 or if the helper returns none, and then teardown
                    // happens at once. Otherwise it is left to the CloseAnimatorListener attached
                    // to the set.
                    if (set == null) {
                        destroyAndFinish();
                    } else {
                        closing = true;
                        set.addListener(new CloseAnimatorListener(this));
                    }
                } else {
                    destroyAndFinish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void buildLayout() {
        try {
            DeviceInfo info = DeviceInfo.getInstance(context);
            // A DeviceInfo failure is reported but does not stop the layout; the sizes stay zero
            // and show uses its fallback.
            try {
                screenWidth = Integer.parseInt(Integer.toString(info.getScreenWidth()));
                displayWidth = Integer.parseInt(Integer.toString(info.getDisplayWidth()));
                displayHeight = Integer.parseInt(Integer.toString(info.getDisplayHeight()));
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
            if (!loadFailed) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    adContainer = new ElevationLayout(context);
                } else {
                    adContainer = new RelativeLayout(context);
                }
                adContainer.setId(IdGenerator.generateId());
                containerParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Centers the ad container in the root layout.
                containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                adContainer.setLayoutParams(containerParams);
                adContainer
                        .setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
                imageContainer = new RelativeLayout(context);
                imageContainer.setId(IdGenerator.generateId());
                imageContainer.setBackgroundColor(Color.TRANSPARENT);

                adImage = new ImageView(context);
                adImage.setId(IdGenerator.generateId());
                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // Sizes are recorded only when a download starts, so an ad without an image URL
                // leaves imageWidth at zero.
                if ((adData.getImage().getUrl() != null) && (adImage != null)) {
                    new ImageDownloadTask(adImage)
                            .startLoad(new String[]{adData
                                    .getImage().getUrl()});
                    imageHeight = adData.getImage().getHeight();
                    imageWidth = adData.getImage().getWidth();
                }
                adImage.setBackgroundColor(OVERLAY_COLOR);
                // Kept in a field so show can resize the image to the final dialog width.
                imageParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                imageContainer.addView(adImage, imageParams);
                adContainer.addView(imageContainer);

                infoContainer = new RelativeLayout(context);
                infoContainer.setId(IdGenerator.generateId());
                // Places the info row below the image with a 10 dp top margin and 13 dp side
                // margins.
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                containerParams.addRule(RelativeLayout.BELOW, imageContainer.getId());
                containerParams.topMargin = dpToPx(10.0F);
                containerParams.rightMargin = dpToPx(13.0F);
                containerParams.leftMargin = dpToPx(13.0F);

                iconView = new ImageView(context);
                iconView.setId(IdGenerator.generateId());
                // 60 dp square icon at the left of the info row, vertically centered; title, goal
                // label and rating all sit to its right.
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                        dpToPx(60.0F), dpToPx(60.0F));
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                iconParams.rightMargin = dpToPx(10.0F);
                iconView.setLayoutParams(iconParams);
                if (adData.getIcon().getUrl() != null) {
                    new ImageDownloadTask(iconView)
                            .startLoad(new String[]{adData
                                    .getIcon().getUrl()});
                }
                iconView.setBackgroundColor(OVERLAY_COLOR);

                titleView = new TextView(context);
                titleView.setId(IdGenerator.generateId());
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
                titleParams.addRule(RelativeLayout.ALIGN_BASELINE, iconView.getId());
                titleView.setLayoutParams(titleParams);
                titleView.setTextSize(18.0F);
                titleView.setText(adData.getTitle());
                titleView.setTextColor(Color.parseColor(TITLE_COLOR));
                titleView.setLines(1);
                titleView.setEllipsize(TextUtils.TruncateAt.END);

                goalLabel = new TextView(context);
                goalLabel.setId(IdGenerator.generateId());
                RelativeLayout.LayoutParams goalParams = new RelativeLayout.LayoutParams(
                        dpToPx(35.0F), dpToPx(15.0F));
                goalParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
                goalParams.addRule(RelativeLayout.ALIGN_BASELINE, iconView.getId());
                goalParams.addRule(RelativeLayout.BELOW, titleView.getId());
                goalParams.topMargin = dpToPx(5.0F);
                goalLabel.setLayoutParams(goalParams);
                goalLabel.setGravity(Gravity.CENTER);
                goalLabel.setTextSize(10.0F);
                // Goal 2 gets the game label; any other value, zero included, gets the app label.
                if (adData.getGoal() == 2)
                    goalLabel.setText(ImageResources.getGameTypeName());
                else {
                    goalLabel.setText(ImageResources.getAppTypeName());
                }
                goalLabel.setTextColor(Color.parseColor("#FFFFFF"));
                BitmapDrawable bgDrawable = new BitmapDrawable(LABEL_BITMAP);
                goalLabel.setBackgroundDrawable(bgDrawable);

                ratingView = new ImageView(context);
                ratingView.setId(IdGenerator.generateId());
                RelativeLayout.LayoutParams ratingParams = new RelativeLayout.LayoutParams(
                        dpToPx(80.0F), dpToPx(15.0F));
                ratingParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
                ratingParams.addRule(RelativeLayout.ALIGN_BASELINE, iconView.getId());
                ratingParams.addRule(RelativeLayout.BELOW, goalLabel.getId());
                ratingParams.topMargin = dpToPx(5.0F);
                ratingParams.rightMargin = dpToPx(12.0F);
                ratingView.setLayoutParams(ratingParams);
                // The rating bitmap is chosen from the campaign's star rating.
                ratingView.setImageBitmap(ImageResources
                        .getRatingBitmap(adData.getStarRating()));

                sizeView = new TextView(context);
                sizeView.setId(IdGenerator.generateId());
                // Fixed 15 dp height, placed to the right of the rating image under the goal
                // label.
                RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(15.0F));
                sizeParams.addRule(RelativeLayout.BELOW, goalLabel.getId());
                sizeParams.addRule(RelativeLayout.RIGHT_OF, ratingView.getId());
                sizeParams.addRule(RelativeLayout.ALIGN_BASELINE, ratingView.getId());
                sizeParams.topMargin = dpToPx(5.0F);
                sizeView.setLayoutParams(sizeParams);
                sizeView.setText(adData.getSize());
                sizeView.setTextColor(Color.parseColor("#898989"));
                sizeView.setTextSize(12.0F);

                arrowView = new ImageView(context);
                arrowView.setId(IdGenerator.generateId());
                RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                        dpToPx(18.0F), dpToPx(15.0F));
                arrowParams.addRule(RelativeLayout.BELOW, goalLabel.getId());
                // Pinned to the right edge of the info row and shows the shared logo bitmap.
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                arrowParams.addRule(RelativeLayout.ALIGN_BASELINE, ratingView.getId());
                arrowParams.topMargin = dpToPx(5.0F);
                arrowView.setLayoutParams(arrowParams);
                arrowView.setImageBitmap(BADGE_BITMAP);

                infoContainer.addView(iconView);
                infoContainer.addView(titleView);
                infoContainer.addView(goalLabel);
                infoContainer.addView(ratingView);
                infoContainer.addView(sizeView);
                infoContainer.addView(arrowView);
                adContainer.addView(infoContainer, containerParams);
                ctaButton = new Button(context);
                ctaButton.setId(IdGenerator.generateId());
                RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The button spans the container below the info row with 13 dp sides and bottom
                // and a 15 dp top margin.
                ctaParams.addRule(RelativeLayout.BELOW, infoContainer.getId());
                ctaParams.setMargins(dpToPx(13.0F), dpToPx(15.0F),
                        dpToPx(13.0F), dpToPx(13.0F));
                ctaButton.setLayoutParams(ctaParams);
                StateListDrawable states = new StateListDrawable();
                BitmapDrawable playDrawable = new BitmapDrawable(BUTTON_BITMAP);
                BitmapDrawable pausedDrawable = new BitmapDrawable(
                        BUTTON_PRESSED_BITMAP);
                // StateListDrawable uses the first entry that matches, so an enabled button shows
                // the first bitmap when not pressed and the second when pressed; a disabled button
                // matches neither entry.
                states.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled},
                        playDrawable);
                states.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pausedDrawable);
                ctaButton.setBackgroundDrawable(states);
                ctaButton.setText(adData.getCallToAction());
                ctaButton.setTextColor(Color.WHITE);
                ctaButton.setTextSize(20.0F);
                ctaButton.setOnClickListener(new CtaClickListener(this));

                adContainer.addView(ctaButton);

                rootLayout = new RelativeLayout(context);
                rootLayout.setId(IdGenerator.generateId());
                rootLayout.setBackgroundColor(Color.TRANSPARENT);
                // The button is configured here but not added to any parent; CloseButtonTask later
                // adds it to adContainer.
                closeButton = new ImageButton(context);
                closeButton.setId(IdGenerator.generateId());
                closeButton.setImageBitmap(CLOSE_BITMAP);
                closeButton.setBackgroundColor(Color.TRANSPARENT);
                closeButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int closeDimen = 0;
                int closeMargin = 0;
                // Both branches give a 40 dp button; only the margin differs, 4 dp above 320
                // screen width and 3 dp otherwise. At density 2.0 that is 80 px with an 8 px
                // margin.
                if (screenWidth > 320) {
                    closeDimen = dpToPx(40.0F);
                    closeMargin = dpToPx(4.0F);
                } else {
                    closeDimen = dpToPx(40.0F);
                    closeMargin = dpToPx(3.0F);
                }
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                        closeDimen, closeDimen);
                // For parent-alignment rules RelativeLayout only checks that the value is
                // non-zero, so the id acts as true.
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, adContainer.getId());
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, adContainer.getId());
                // Negative margins push the button past the container's top-right corner by
                // closeMargin, so it overlaps the edge.
                closeParams.topMargin = (-closeMargin);
                closeParams.rightMargin = (-closeMargin);
                closeButton.setLayoutParams(closeParams);
                closeButton.setPadding(0, dpToPx(3.0F), dpToPx(3.0F),
                        0);
                closeButton.setOnClickListener(new CloseClickListener(this));

                rootLayout.addView(adContainer);
            } else {
                Logger.debug(ImageResources.getSpotNotReadyMessage());
            }
        } catch (Exception e) {
            loadFailed = true;
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if (loadFailed) {
                Logger.debug(ImageResources.getSpotNotReadyMessage());
                if (listener != null)
                    listener.onError(AdError.INTERNAL_ERROR);
            } else {
                if (displayWidth != 0) {
                    dialogHeight = (int) (displayWidth * 0.8D);
                } else
                    dialogHeight = dpToPx(300.0F);
                dialogWidth = dialogHeight;
                dialogWidth = (int) (dialogWidth > displayHeight * 0.85D ? displayHeight * 0.85D
                        : dialogWidth);
                // These are the params objects the views already hold, and they are set before
                // setContentView, so the new sizes apply at the first layout.
                containerParams.height = dialogHeight;
                containerParams.width = dialogWidth;
                imageParams.width = dialogWidth;
                // Keeps the image's aspect ratio at the dialog width. Multiplying before dividing
                // keeps integer precision, e.g. 918 * 628 / 1200 = 480.
                // Without an image size the image keeps its wrap_content height.
                if (imageWidth != 0)
                    imageParams.height = (dialogWidth * imageHeight / imageWidth);
                if (rootLayout != null)
                    ((Activity) context).setContentView(rootLayout,
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                // The close button is added only after a delay
                new Handler(context.getMainLooper()).postDelayed(
                        new CloseButtonTask(this), 3000L);
                // shown is set and onDisplayed fires before the show animation starts.
                shown = true;
                if (listener != null)
                    listener.onDisplayed();
                playShowAnimation();
            }
        } catch (Exception e) {
            // Exceptions here are only logged; unlike the loadFailed path, no onError is sent.
            Logger.error(e);
        }
    }

    /**
     * Notifies the listener first, then hands the campaign to the shared CampaignHandler with the
     * campaign's own loading drawable and margin.
     */
    protected void handleClick() {
        if (listener != null) {
            listener.onClicked();
        }
        CampaignHandler.getInstance(context).handleClick(adData,
                adData.getLoadingDrawable(), adData.getLoadingMargin());
    }
}

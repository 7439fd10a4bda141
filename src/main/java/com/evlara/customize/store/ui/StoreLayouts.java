/*
 * Builds the store screen from view objects created in code. createStoreView is the only public
 * entry and returns a vertical root holding a toolbar, a divider and a ScrollLayout. The private
 * helpers nest top-down: each takes a freshly created parent, adds its children and returns
 * nothing, so callers can reach inner views only through the ResourceIds ids set here. Most sizes
 * go through DensityUtils.dpToPx with the parent's context. Icons are decoded from StoreAssets
 * strings on every build, and every divider uses the one shared colour field.
 */
package com.evlara.customize.store.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.customize.util.compat.BitmapDecoder;
import com.evlara.customize.util.compat.DensityUtils;
import com.evlara.customize.store.StoreAssets;
import com.evlara.customize.store.StoreResources.ColorPalette;
import com.evlara.customize.store.StoreResources.ResourceIds;
import com.evlara.customize.store.widget.scroll.ScrollLayout;

public class StoreLayouts {

    /**
     * Every divider built by this class reads this field. It is static and not final, so a new
     * value would apply to all screens built after the change.
     */
    private static int dividerColor = Color.parseColor("#f5f5f5");

    /**
     * Each call builds and returns a new tree; nothing is cached, so every call decodes the icons
     * again. The root only carries full-size LinearLayout params, and the caller has to attach it.
     */
    public static ViewGroup createStoreView(Context context) {
        LinearLayout storeLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        storeLayout.setLayoutParams(params);
        storeLayout.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(context);
        toolbar.setId(ResourceIds.toolbarId);
        // The toolbar has a fixed height of dpToPx(62) instead of wrapping its content, so the
        // dpToPx(40) back icon and the 20sp name have to fit inside it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 62));
        toolbar.setLayoutParams(lp);
        toolbar.setBackgroundColor(Color.WHITE);
        setupToolbar(toolbar);
        storeLayout.addView(toolbar);

        // This thin divider is dpToPx(1) high, like the ones under the tab row and the hot title,
        // while the header and card dividers are dpToPx(8).
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1)));
        divider.setBackgroundColor(dividerColor);
        storeLayout.addView(divider);

        // The scroll area is added last with MATCH_PARENT height, so in the vertical root it takes
        // the height left below the toolbar and the divider.
        ScrollLayout scrollView = new ScrollLayout(context);
        scrollView.setLayoutParams(new android.view.ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // adRoot identifies the scroll area, which holds both the content column and the loading
        // overlay built in setupContent.
        scrollView.setId(ResourceIds.adRoot);
        setupContent(scrollView);
        storeLayout.addView(scrollView);
        return storeLayout;
    }

    /**
     * Adds an icon view and a name text to the toolbar. Both get only ids and styling here, with
     * no click handler and no text, so their behaviour and content have to be applied through
     * backButtonId and storeNameId.
     */
    private static void setupToolbar(Toolbar toolbar) {
        Context context = toolbar.getContext();
        ImageView backButton = new ImageView(context);
        backButton.setId(ResourceIds.backButtonId);
        backButton.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, 40)));
        backButton.setImageBitmap(BitmapDecoder.decodeBase64Bitmap(StoreAssets.logoBase64()));
        // Padding of dpToPx(10) on every side of a dpToPx(40) box leaves a square of dpToPx(20)
        // for the decoded logo.
        int padding = DensityUtils.dpToPx(context, 10);
        backButton.setPadding(padding, padding, padding, padding);
        toolbar.addView(backButton);

        TextView tvName = new TextView(context);
        tvName.setId(ResourceIds.storeNameId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvName.setLayoutParams(params);
        tvName.setTextColor(ColorPalette.colorAccent);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        toolbar.addView(tvName);
    }

    /**
     * Adds two full-size children to the scroll area in a fixed order: first the content column,
     * then the loading overlay.
     */
    private static void setupContent(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout contentRoot = new LinearLayout(context);
        contentRoot.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentRoot.setId(ResourceIds.contentId);
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        setupTabArea(contentRoot);

        parent.addView(contentRoot);

        // The overlay is added after the content and has an opaque white background, so where the
        // parent stacks its children it covers the content. No visibility is set here, so it
        // starts visible and is shown or hidden through loadingOverlayId.
        RelativeLayout progressLayout = new RelativeLayout(context);
        progressLayout.setId(ResourceIds.loadingOverlayId);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressLayout.setLayoutParams(layoutParams);
        progressLayout.setBackgroundColor(Color.WHITE);
        setupProgress(progressLayout);
        parent.addView(progressLayout);
    }

    /**
     * Builds the content column from top to bottom: the header (optional caption, hot block and a
     * thick divider), the APP/GAME tab row, a thin divider, and a ViewPager that takes the
     * remaining height.
     */
    private static void setupTabArea(LinearLayout parent) {
        Context context = parent.getContext();

        LinearLayout header = new LinearLayout(context);
        header.setId(ResourceIds.headerId);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.dpToPx(context, 19), 0, 0);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
        header.setGravity(Gravity.CENTER_HORIZONTAL);

        addTopSection(header);
        parent.addView(header);

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setId(ResourceIds.tabRowId);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabRow.setBackgroundColor(Color.WHITE);
        tabRow.setLayoutParams(params);
        addTabs(tabRow);
        parent.addView(tabRow);

        View divider = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1));
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(dividerColor);
        parent.addView(divider);

        // The pager gets no adapter here, so it shows nothing until one is set through pagerId.
        ViewPager viewPager = new ViewPager(context);
        viewPager.setId(ResourceIds.pagerId);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setBackgroundColor(Color.WHITE);
        parent.addView(viewPager);
    }

    /**
     * A default-style ProgressBar with wrap_content size and CENTER_IN_PARENT stays centred in the
     * overlay whatever size the overlay has.
     */
    private static void setupProgress(RelativeLayout progressLayout) {
        Context context = progressLayout.getContext();
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        progressBar.setId(ResourceIds.progressBarId);
        int wh = RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wh, wh);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(layoutParams);
        progressLayout.addView(progressBar);
    }


    /**
     * Fills the header in order: the caption card if it is enabled, the hot block, and then a
     * divider of dpToPx(8) between the header and the tabs.
     */
    private static void addTopSection(LinearLayout topSection) {
        final Context context = topSection.getContext();
        // The caption is built only when StoreAssets.captionEnabled is true at build time. When it
        // is false, adCaption, adHeader, adFooter, adActionArea and refreshButtonId are absent
        // from the tree, and findViewById returns null for each of them.
        if (StoreAssets.captionEnabled) {
            LinearLayout caption = new LinearLayout(context);
            caption.setId(ResourceIds.adCaption);
            caption.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            addCardSection(caption);
            // The caption starts GONE, so it takes no space in the header until its visibility is
            // changed through adCaption.
            caption.setVisibility(View.GONE);
            topSection.addView(caption);
        }


        LinearLayout hot = new LinearLayout(context);
        hot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The bottom padding of dpToPx(5) leaves a gap between the hot list and the thick divider
        // below it.
        hot.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 5));
        hot.setOrientation(LinearLayout.VERTICAL);
        addHotSection(hot);
        topSection.addView(hot);

        View divider = new View(context);
        int height = DensityUtils.dpToPx(context, 8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        divider.setBackgroundColor(dividerColor);
        divider.setLayoutParams(layoutParams);
        topSection.addView(divider);
    }

    /**
     * Stacks two RelativeLayouts in the card: an empty wrap-content header with id adHeader, and
     * below it the footer that holds the action buttons.
     */
    private static void addButtonRow(RelativeLayout row) {
        Context context = row.getContext();

        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout header = new RelativeLayout(context);
        layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The id has to be set before the BELOW rule reads header.getId(); without it the rule
        // would refer to no view.
        header.setId(ResourceIds.adHeader);
        header.setLayoutParams(layoutParams);
        row.addView(header);


        RelativeLayout footer = new RelativeLayout(context);
        footer.setId(ResourceIds.adFooter);
        layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, header.getId());
        // The footer has margins of dpToPx(14) on the left, top and right and none at the bottom;
        // the card's own vertical padding supplies the space underneath.
        layoutParams.setMargins(DensityUtils.dpToPx(context, 14), DensityUtils.dpToPx(context, 14), DensityUtils.dpToPx(context, 14), 0);
        footer.setLayoutParams(layoutParams);
        addActionButtons(footer);
        row.addView(footer);
    }

    /**
     * Wraps the button row in a white card and adds a divider of dpToPx(8) under it, inside the
     * caption container.
     */
    private static void addCardSection(LinearLayout cardContainer) {
        Context context = cardContainer.getContext();
        RelativeLayout cardLayout = new RelativeLayout(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The horizontal padding is 50 raw pixels and does not go through dpToPx like the vertical
        // padding, so its physical width changes with screen density.
        cardLayout.setPadding(50, DensityUtils.dpToPx(context, 10), 50, DensityUtils.dpToPx(context, 10));
        cardLayout.setBackgroundColor(Color.WHITE);
        cardLayout.setLayoutParams(params);

        addButtonRow(cardLayout);
        cardContainer.addView(cardLayout);

        View divider = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 8));
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(dividerColor);
        cardContainer.addView(divider);
    }

    /**
     * 初始化,填充 RefreshButton TryButton
     */
    private static void addActionButtons(RelativeLayout footer) {
        // Both buttons are fixed at dpToPx(130) by dpToPx(30). The try area has no position rule,
        // so it sits at the footer's top-left, while the refresh button is pinned to the right
        // edge.
        Context context = footer.getContext();
        LinearLayout tryButton = new LinearLayout(context);
        // The try area is this whole LinearLayout, reached through adActionArea; the icon and
        // label inside it have no ids.
        tryButton.setId(ResourceIds.adActionArea);
        tryButton.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 130), DensityUtils.dpToPx(context, 30)));

        // A GradientDrawable with only a colour and a corner radius draws a filled rounded
        // rectangle, here with radius dpToPx(5).
        GradientDrawable tryBtnBg = new GradientDrawable();
        tryBtnBg.setColor(Color.parseColor("#ff99cc00"));
        tryBtnBg.setCornerRadius(DensityUtils.dpToPx(context, 5));
        // View.setBackground exists only from API 16 (JELLY_BEAN); older devices receive the same
        // drawable through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tryButton.setBackground(tryBtnBg);
        } else {
            tryButton.setBackgroundDrawable(tryBtnBg);
        }
        tryButton.setGravity(Gravity.CENTER_VERTICAL);

        tryButton.setOrientation(LinearLayout.HORIZONTAL);
        // The gravity is CENTER_VERTICAL only, so the icon and label are not centred horizontally;
        // the left padding of dpToPx(22) sets how far in from the left edge they start.
        tryButton.setPadding(DensityUtils.dpToPx(context, 22), 0, 0, 0);

        addTryLabel(tryButton);
        footer.addView(tryButton);


        LinearLayout refreshButton = new LinearLayout(context);
        refreshButton.setId(ResourceIds.refreshButtonId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 130), DensityUtils.dpToPx(context, 30));
        // ALIGN_PARENT_RIGHT pins this button to the footer's right edge. Because the footer is
        // MATCH_PARENT wide, the two buttons end up at opposite sides.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refreshButton.setLayoutParams(params);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ff0099cc"));
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(context, 5));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            refreshButton.setBackground(gradientDrawable);
        } else {
            refreshButton.setBackgroundDrawable(gradientDrawable);
        }
        refreshButton.setOrientation(LinearLayout.HORIZONTAL);
        refreshButton.setGravity(Gravity.CENTER_VERTICAL);
        // The left padding here is dpToPx(25), compared with dpToPx(22) for the try area, and it
        // positions the refresh icon and label the same way.
        refreshButton.setPadding(DensityUtils.dpToPx(context, 25), 0, 0, 0);
        addRefreshLabel(refreshButton);
        footer.addView(refreshButton);
    }

    /**
     * Builds the hot block: a title row, a thin divider with id hotDividerId, and a RecyclerView
     * with a fixed height of dpToPx(90).
     */
    private static void addHotSection(LinearLayout hot) {
        Context context = hot.getContext();
        LinearLayout topLayout = new LinearLayout(context);

        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        topLayout.setOrientation(LinearLayout.HORIZONTAL);

        addHotTitle(topLayout);
        topLayout.setPadding(DensityUtils.dpToPx(context, 15), 0, 0, 0);
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        hot.addView(topLayout);

        View divider = new View(context);
        divider.setId(ResourceIds.hotDividerId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1));
        divider.setBackgroundColor(dividerColor);
        divider.setLayoutParams(layoutParams);
        hot.addView(divider);

        // No layout manager or adapter is attached here, so the list lays out nothing until both
        // are set through hotListId.
        RecyclerView items = new RecyclerView(context);
        items.setId(ResourceIds.hotListId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 90));
        items.setLayoutParams(params);
        items.requestDisallowInterceptTouchEvent(true);
        hot.addView(items);
    }

    /**
     * Puts a dpToPx(15) square icon, decoded from StoreAssets, in front of the fixed "HOT" title.
     * The title has MATCH_PARENT width, so it spans the rest of the row.
     */
    private static void addHotTitle(LinearLayout topLayout) {
        Context context = topLayout.getContext();

        ImageView hot = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 15), DensityUtils.dpToPx(context, 15));
        hot.setImageBitmap(BitmapDecoder.decodeBase64Bitmap(StoreAssets.hotIconBase64()));
        hot.setLayoutParams(params);
        topLayout.addView(hot);

        TextView title = new TextView(context);
        title.setId(ResourceIds.hotTitleId);
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        title.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 6));
        title.setGravity(Gravity.CENTER_VERTICAL);
        // This left padding of dpToPx(6) is what separates the text from the icon, because the
        // icon is a sibling view and not a compound drawable.
        title.setPadding(DensityUtils.dpToPx(context, 6), 0, 0, 0);
        title.setText("HOT");
        title.setTextColor(ColorPalette.colorAccent);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        topLayout.addView(title);

    }

    /**
     * Places a dpToPx(12) square icon and a white 15sp "Refresh" label side by side in the refresh
     * button; the label's left padding of dpToPx(7) is the gap after the icon.
     */
    private static void addRefreshLabel(LinearLayout refreshButton) {
        Context context = refreshButton.getContext();

        ImageView refreshIcon = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 12));
        refreshIcon.setLayoutParams(params);
        refreshIcon.setImageBitmap(BitmapDecoder.decodeBase64Bitmap(StoreAssets.refreshIconBase64()));
        refreshButton.addView(refreshIcon);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setText("Refresh");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setPadding(DensityUtils.dpToPx(context, 7), 0, 0, 0);
        refreshButton.addView(textView);
    }

    /**
     * Uses the same icon-and-label pattern as addRefreshLabel, with the try icon from StoreAssets
     * and the text "Try it out".
     */
    private static void addTryLabel(LinearLayout tryButton) {
        Context context = tryButton.getContext();
        ImageView tryIcon = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 12));
        tryIcon.setLayoutParams(params);
        tryIcon.setImageBitmap(BitmapDecoder.decodeBase64Bitmap(StoreAssets.tryIconBase64()));
        tryButton.addView(tryIcon);

        TextView textView = new TextView(context);
        // The LinearLayout parent converts these RelativeLayout params to its own type when the
        // view is added, so only the wrap-content sizes take effect.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText("Try it out");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setPadding(DensityUtils.dpToPx(context, 7), 0, 0, 0);
        tryButton.addView(textView);
    }

    /**
     * Builds two equal tabs whose text colour comes from one shared ColorStateList.
     */
    private static void addTabs(LinearLayout tab) {
        Context context = tab.getContext();
        // States are checked in order and the first match wins: selected, then pressed, then the
        // empty set last as the default accent colour; if the empty set came earlier it would
        // match every state. The list keys on state_selected rather than state_checked, so
        // setSelected, not setChecked, changes a tab's colour.
        ColorStateList csl = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{}

        }, new int[]{

                context.getResources().getColor(android.R.color.holo_orange_light),
                context.getResources().getColor(android.R.color.holo_orange_light),
                ColorPalette.colorAccent

        });

        CheckedTextView app = new CheckedTextView(context);
        // Width 0 with weight 1 on both tabs splits the row's width evenly between them, whatever
        // the label lengths.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        app.setId(ResourceIds.appTabId);
        app.setLayoutParams(params);
        app.setGravity(Gravity.CENTER);
        // The row wraps its content, so the vertical padding of dpToPx(10) around the text sets
        // the tab's height.
        app.setPadding(0, DensityUtils.dpToPx(context, 10), 0, DensityUtils.dpToPx(context, 10));
        app.setText("APP");
        app.setTextColor(csl);
        tab.addView(app);

        // The GAME tab is set up the same way as APP and differs only in its id and text.
        CheckedTextView game = new CheckedTextView(context);
        game.setId(ResourceIds.gameTabId);
        game.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        game.setGravity(Gravity.CENTER);
        game.setPadding(0, DensityUtils.dpToPx(context, 10), 0, DensityUtils.dpToPx(context, 10));
        game.setText("GAME");
        game.setTextColor(csl);
        tab.addView(game);
    }


}

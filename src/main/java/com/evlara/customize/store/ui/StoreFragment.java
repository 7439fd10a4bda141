/*
 * Coordinates the store screen across the fragment lifecycle. onCreate prepares the item list, the
 * ItemAdapter and two child page fragments with their pager adapter; onCreateView builds all views
 * in code; onViewCreated looks them up by StoreResources ids and wires the listeners. The first
 * onResume after a view is created asks the presenter to load data and, when StoreAssets.adEnabled
 * is set, to set up the store. The presenter's callbacks then swap the ad area's contents, refill
 * the shuffled item list and toggle the loading overlay. While the user drags, ScrollInterceptor
 * slides the header up by making its top margin negative, down to minus headerHeight, which
 * measureHeader recomputes whenever the header's content changes.
 */
package com.evlara.customize.store.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.store.StoreAssets;
import com.evlara.customize.store.StoreResources;
import com.evlara.customize.store.widget.scroll.ScrollLayout;
import com.evlara.customize.util.compat.BitmapDecoder;
import com.evlara.customize.util.compat.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store screen: a toolbar, a header holding the ad and a horizontal item list, and two paged
 * tabs. The presenter drives it through the StoreContract.StoreView callbacks.
 */
public class StoreFragment extends Fragment implements View.OnClickListener, StoreContract.StoreView {

    private String title;
    /**
     * Must be set through setPresenter before the first onResume, because onResume, onDestroy and
     * onClick call it without a null check.
     */
    private StoreContract.Presenter presenter;

    /**
     * This is the same list instance given to ItemAdapter in onCreate. showItems changes it in
     * place, and reassigning it would leave the adapter showing a stale list.
     */
    private List items;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private ItemAdapter itemAdapter;
    private RelativeLayout adContainer;
    private View actionArea;
    private ScrollLayout scrollLayout;
    private LinearLayout headerContainer;
    /**
     * The header's measured height in pixels, which is also the most the header's top margin can
     * go negative; it is 0 until measureHeader first runs.
     */
    private int headerHeight;
    /**
     * onViewCreated resets this to false, so each newly created view triggers one more load on its
     * next onResume.
     */
    private boolean initialized;
    private RelativeLayout loadingOverlay;
    private View placeholderView;

    private ViewPager viewPager;
    private FragmentListAdapter pagerAdapter;
    /**
     * The two page fragments in pager order; index 0 matches tabAll and index 1 matches tabSecond.
     */
    private List pages;

    private CheckedTextView tabAll;
    private CheckedTextView tabSecond;

    public StoreFragment() {
    }


    /**
     * The title goes into the fragment arguments, which the framework keeps when it recreates the
     * fragment; onCreate reads it back.
     */
    public static StoreFragment newInstance(String title) {
        StoreFragment fragment = new StoreFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page numbers 1 and 2 map to pager positions 0 and 1. Both pages share the one scrollLayout
     * reference as it stands when this runs.
     */
    private void createPages() {
        pages = new ArrayList();

        com.evlara.customize.store.layout.StoreFragment programFragment =
                com.evlara.customize.store.layout.StoreFragment.newInstance(1, scrollLayout);
        pages.add(programFragment);

        com.evlara.customize.store.layout.StoreFragment projectFragment =
                com.evlara.customize.store.layout.StoreFragment.newInstance(2, scrollLayout);
        pages.add(projectFragment);
    }

    @Override
    public void showLoading() {
        // loadingOverlay is assigned in onViewCreated, so this and hideLoading need the view to
        // exist first.
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAd(AdCampaign campaign) {
        // isVisible is false when the fragment is not added, is hidden, or has no attached view,
        // and in that case the campaign is dropped rather than kept for later.
        if (isVisible()) {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.VISIBLE);
            }
            if (adContainer != null && campaign != null && campaign.getAdView() != null) {
                View adView = campaign.getAdView();
                // The ad is forced to 150dp, matching ButtonLayoutFactory.fillAdView, and centred
                // in adContainer.
                int height = DensityUtils.dp2px(getActivity(), 150);
                RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, height);
                laParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adView.setLayoutParams(laParams);
                presenter.getStore().attachView(actionArea);
                if (adView != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    // A new ad can change the header's height, so headerHeight is recomputed to
                    // keep the scroll clamp correct.
                    measureHeader();
                }
            }
        }
    }

    public void setPresenter(StoreContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showItems(List items) {
        if (isVisible()) {
            this.items.clear();
            this.items.addAll(items);
            // The shuffle runs on every call, so the same input can show in a different order each
            // time; for example [a, b, c] might appear as [c, a, b].
            Collections.shuffle(this.items);
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
        // GONE rather than INVISIBLE, so the overlay takes up no layout space once loading ends.
        loadingOverlay.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Unlike showAd, this does not check isVisible; it hides the caption and re-measures
        // because the header has become shorter.
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
            measureHeader();
        }
    }

    @Override
    public void clearView() {
        // Replaces the ad with a default image decoded from StoreAssets, at the same 150dp height,
        // so the header does not collapse.
        if (isVisible() && adContainer != null) {
            ImageView adImg = new ImageView(getActivity());
            int height = DensityUtils.dp2px(getActivity(), 150);
            RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            laParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            adImg.setLayoutParams(laParams);
            adImg.setImageBitmap(BitmapDecoder.decodeBase64Bitmap(StoreAssets.getDefaultAdData()));
            adContainer.removeAllViews();
            adContainer.addView(adImg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
        }
        items = new ArrayList();
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        itemAdapter = new ItemAdapter(getActivity(), items);
        createPages();
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), pages);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no XML layout; every id looked up in onViewCreated must be assigned by the
        // views StoreLayouts creates.
        return StoreLayouts.createStoreView(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading happens only once per created view, so returning to the screen does not reload
        // it.
        if (!initialized) {
            presenter.loadData();
            if (StoreAssets.adEnabled) {
                presenter.initStore();
            }

            // measureHeader needs scrollLayout, which is set in onViewCreated, so it can only run
            // after the view exists.
            measureHeader();
            initialized = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollLayout = (ScrollLayout) view.findViewById(StoreResources.ResourceIds.adRoot);
        // The pages were made in onCreate, before this view and its scroll layout existed.
        for (Object page : pages) {
            ((com.evlara.customize.store.layout.StoreFragment) page).setTouchInterceptor(scrollLayout);
        }
        scrollLayout.setScrollInterceptionListener(new ScrollInterceptor(getActivity()));
        headerContainer = (LinearLayout) view.findViewById(StoreResources.ResourceIds.headerId);
        // When ads are disabled, placeholderView, adContainer and actionArea stay null, and
        // showAd, showError and clearView then do nothing with them.
        if (StoreAssets.adEnabled) {
            placeholderView = view.findViewById(StoreResources.ResourceIds.adCaption);
            adContainer = (RelativeLayout) view.findViewById(StoreResources.ResourceIds.adHeader);
            actionArea = view.findViewById(StoreResources.ResourceIds.adActionArea);
            View refreshButton = view.findViewById(StoreResources.ResourceIds.refreshButtonId);
            refreshButton.setOnClickListener(this);
        }

        recyclerView = (RecyclerView) view.findViewById(StoreResources.ResourceIds.hotListId);
        // The item list scrolls horizontally and is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(itemAdapter);

        viewPager = (ViewPager) view.findViewById(StoreResources.ResourceIds.pagerId);
        viewPager.setAdapter(pagerAdapter);
        tabAll = (CheckedTextView) view.findViewById(StoreResources.ResourceIds.appTabId);
        tabAll.setOnClickListener(this);
        tabSecond = (CheckedTextView) view.findViewById(StoreResources.ResourceIds.gameTabId);
        tabSecond.setOnClickListener(this);
        // Keeps the tab highlight in step when the user swipes between pages instead of tapping a
        // tab.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        tabAll.setSelected(true);
        tabSecond.setSelected(false);
        // Resetting the flag makes the next onResume load data for this new view, even if an
        // earlier view had already loaded.
        initialized = false;
        loadingOverlay = (RelativeLayout) view.findViewById(StoreResources.ResourceIds.loadingOverlayId);
        toolbar = (Toolbar) view.findViewById(StoreResources.ResourceIds.toolbarId);
        View backBtn = toolbar.findViewById(StoreResources.ResourceIds.backButtonId);
        backBtn.setOnClickListener(this);
        TextView storeName = (TextView) toolbar.findViewById(StoreResources.ResourceIds.storeNameId);
        storeName.setText(title);
    }

    /**
     * Moves the header up with the scroll and decides when the scroll layout takes the touch.
     */
    private class ScrollInterceptor implements ScrollLayout.ScrollInterceptionListener {
        /**
         * The header's top margin when the finger went down; onScroll adds distanceY to this
         * starting value rather than to the current margin.
         */
        private float startTopMargin;
        /**
         * The platform's scaled touch slop in pixels, used here as a threshold on the velocities
         * passed to shouldIntercept.
         */
        private int touchSlop = 0;

        public ScrollInterceptor(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public void onTouchDown(MotionEvent event) {
            startTopMargin = ((LinearLayout.LayoutParams) headerContainer.getLayoutParams()).topMargin;
        }

        @Override
        public void onScroll(MotionEvent e1, float distanceX, float distanceY) {
            // For example, with headerHeight 120 and a start margin of 0: a distanceY of -40 gives
            // -40, and -200 is clamped to -120. A distanceY of +30 gives 30, which fails the check
            // below, so the margin never goes above 0.
            float newTopMargin = startTopMargin + distanceY;
            if (newTopMargin < -headerHeight) {
                newTopMargin = -headerHeight;
            }

            if (newTopMargin < 0) {
                LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
                laParams.setMargins(laParams.leftMargin, (int) newTopMargin, laParams.rightMargin, laParams.bottomMargin);
                headerContainer.setLayoutParams(laParams);
            }
        }

        @Override
        public boolean shouldIntercept(MotionEvent event, boolean hasConsumed, float xVelocity, float yVelocity) {
            int currentPosition = viewPager.getCurrentItem();
            boolean hasMore = ((com.evlara.customize.store.layout.StoreFragment) pages.get(currentPosition)).hasMore();
            LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
            // The header counts as shown while its margin lies in (-headerHeight, 0], meaning it
            // is not fully scrolled away.
            boolean headerVisible = laParams.topMargin <= 0 && laParams.topMargin > -headerHeight;
            boolean dragDown = yVelocity > 0;
            // While the header is shown, any motion that is mostly vertical and faster than the
            // slop is taken. For example, with margin -50, headerHeight 120, velocity x 10 and y
            // -300, and slop 16, the result is true.
            if (headerVisible
                    && (Math.abs(xVelocity) > touchSlop || Math.abs(yVelocity) > touchSlop)
                    && Math.abs(xVelocity) < Math.abs(yVelocity)) {
                return true;
            }

            // Once the header is fully hidden, a touch is taken only on a downward drag when the
            // current page reports it cannot scroll further.
            return dragDown && !hasMore;
        }

        @Override
        public void onTouchUp(MotionEvent event) {
            // Resets the reference point so the next gesture starts again from the margin read in
            // onTouchDown.
            startTopMargin = 0;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist, matching the two entries in pages; any other position
            // leaves the tabs unchanged.
            switch (position) {
                case 0:
                    tabAll.setSelected(true);
                    tabSecond.setSelected(false);
                    break;
                case 1:
                    tabSecond.setSelected(true);
                    tabAll.setSelected(false);
                    break;
            }
        }
    }

    public void measureHeader() {
        // UNSPECIFIED in both directions lets the header report its full natural height, without
        // being limited by the screen.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        scrollLayout.measure(w, h);
        headerHeight = headerContainer.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager, and PageChangeListener then updates which tab is
        // selected. The refresh button is wired only when ads are enabled.
        int id = v.getId();
        if (id == StoreResources.ResourceIds.refreshButtonId) {
            presenter.initStore();
        } else if (id == StoreResources.ResourceIds.appTabId) {
            viewPager.setCurrentItem(0);
        } else if (id == StoreResources.ResourceIds.gameTabId) {
            viewPager.setCurrentItem(1);
        } else if (id == StoreResources.ResourceIds.backButtonId) {
            getActivity().finish();
        }
    }

}

/*
 * Shows one store category as a paged RecyclerView with a loading footer, connecting a
 * StorePresenter to a StoreAdapter. newInstance stores the category and the scroll hooks. onCreate
 * builds the presenter and an adapter that shares the presenter's ad and StoreItem lists,
 * onCreateView builds the layout, and onViewCreated attaches the adapter and a ScrollListener. The
 * first page is requested in the first onResume and later pages come from ScrollListener. The
 * presenter reports back through showLoading, onItemsInserted and hideLoading.
 */
package com.evlara.customize.store.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.customize.util.compat.DensityUtils;
import com.evlara.customize.store.widget.DividerDecoration;
import com.evlara.customize.store.widget.scroll.ItemClickInfo;
import com.evlara.customize.store.widget.scroll.ObservableRecyclerView;
import com.evlara.customize.store.widget.scroll.ScrollCallbacks;
import com.evlara.customize.store.widget.scroll.ScrollLayout;

public class StoreFragment extends Fragment
    implements StoreContract.StoreView, ScrollCallbacks
{

    public StoreFragment()
    {
    }

    // Fills the bottom bar with a loading text and a small spinner to its left.
    private void buildFooter(RelativeLayout relativelayout)
    {
        Context context = relativelayout.getContext();
        TextView textview = new TextView(context);
        // The spinner's LEFT_OF rule refers to this text by loadingTextId, so the text must get
        // its ID before that rule is built.
        textview.setId(com.evlara.customize.store.StoreResources.ResourceIds.loadingTextId);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textview.setLayoutParams(layoutparams);
        textview.setText("Loading...");
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(com.evlara.customize.store.StoreResources.ColorPalette.colorText);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
        textview.setPadding(DensityUtils.dpToPx(context, 5F), 0, 0, 0);
        relativelayout.addView(textview);
        ProgressBar progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.addRule(RelativeLayout.LEFT_OF, textview.getId());
        progressbar.setLayoutParams(layoutparams);
        relativelayout.addView(progressbar);
    }

    /**
     * Arguments survive when the fragment is recreated, but the touch interceptor and scroll
     * callbacks are plain fields, so a fragment rebuilt without this factory has them unset. The
     * fragment registers itself as the scroll callbacks, so onScrollChanged keeps hasMore current.
     */
    public static StoreFragment newInstance(int category, ScrollLayout scrollLayout)
    {
        StoreFragment storefragment = new StoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category", category);
        storefragment.setArguments(bundle);
        storefragment.setTouchInterceptor(scrollLayout);
        storefragment.setScrollCallbacks(storefragment);
        return storefragment;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
    {
        // Becomes true once the reported scroll offset exceeds 1, and false again at the very top.
        hasMore = scrollY > 1;
    }

    public boolean hasMore()
    {
        return hasMore;
    }

    @Override
    public void hideLoading()
    {
        footer.setVisibility(View.GONE);
        loading = false;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The saved-state bundle is replaced by the arguments. category stays 0 if no arguments
        // were set.
        bundle = getArguments();
        if (bundle != null)
        {
            category = bundle.getInt("category");
        }
        presenter = new StorePresenter(getActivity(), this, category);
        // The adapter and the presenter share the same list objects, so rows appear once the
        // presenter fills them and calls onItemsInserted.
        adapter = new StoreAdapter(getActivity(), presenter.getAds(), presenter.getExtras());
        loaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        RelativeLayout relativelayout = new RelativeLayout(getActivity());
        footer = new RelativeLayout(getActivity());
        footer.setId(com.evlara.customize.store.StoreResources.ResourceIds.footerId);
        // The footer is 20dp high and pinned to the bottom; the recycler is placed ABOVE it
        // through footerId.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getActivity(), 20F));
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footer.setLayoutParams(layoutparams);
        footer.setBackgroundColor(Color.WHITE);
        buildFooter(footer);
        relativelayout.addView(footer);
        recycler = new ObservableRecyclerView(getActivity());
        layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutparams.addRule(RelativeLayout.ABOVE, footer.getId());
        relativelayout.setLayoutParams(layoutparams);
        recycler.setLayoutParams(layoutparams);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerDecoration dividerdecoration = new DividerDecoration(getActivity());
        GradientDrawable gradientdrawable = new GradientDrawable();
        gradientdrawable.setColor(Color.parseColor("#EEEEEE"));
        gradientdrawable.setSize(0, DensityUtils.dpToPx(getActivity(), 1.0F));
        dividerdecoration.setDrawable(gradientdrawable);
        recycler.addItemDecoration(dividerdecoration);
        // Both values come from newInstance; setting them after onCreateView has no effect on this
        // recycler.
        recycler.setTouchInterceptionViewGroup(touchInterceptor);
        recycler.setScrollViewCallbacks(scrollCallbacks);
        relativelayout.addView(recycler);
        return relativelayout;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releasing the presenter clears both shared lists and destroys each StoreItem's AdLoader.
        presenter.release();
    }

    @Override
    public void onItemsInserted(int positionStart, int itemCount)
    {
        // positionStart is the row count before the new page, so the new rows are appended at the
        // end.
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // loaded stops later resumes from fetching another page; paging after the first page is
        // left to ScrollListener.
        if (!loaded)
        {
            presenter.loadMore();
            loaded = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // The adapter is attached here, after onCreate has made it and onCreateView has made the
        // recycler.
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new ScrollListener(this));
    }

    public void setScrollCallbacks(ScrollCallbacks scrollcallbacks)
    {
        scrollCallbacks = scrollcallbacks;
    }

    public void setTouchInterceptor(ScrollLayout scrolllayout)
    {
        touchInterceptor = scrolllayout;
    }

    @Override
    public void showLoading()
    {
        // Needs the footer and recycler from onCreateView, so the presenter must not call this
        // before the view exists. It scrolls to the current last row.
        footer.setVisibility(View.VISIBLE);
        recycler.scrollToItem(recycler.getAdapter().getItemCount() - 1);
        // ScrollListener reads loading so it does not ask for another page while one is in flight;
        // hideLoading clears it.
        loading = true;
    }

    @Override
    public void onTouchFinished(ItemClickInfo itemclickinfo)
    {
    }

    @Override
    public void onTouchStarted()
    {
    }

    StoreAdapter adapter;
    private int category;
    boolean loaded;
    boolean loading;
    private RelativeLayout footer;
    ObservableRecyclerView recycler;
    private boolean hasMore;
    StoreContract.Presenter presenter;
    private ScrollCallbacks scrollCallbacks;
    private ScrollLayout touchInterceptor;
}

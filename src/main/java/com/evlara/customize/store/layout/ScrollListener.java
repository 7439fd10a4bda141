/*
 * Asks StoreFragment's presenter for the next page when the user stops scrolling at the bottom of
 * the list.
 */
package com.evlara.customize.store.layout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener
{

    ScrollListener(StoreFragment storefragment)
    {
        fragment = storefragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int newState)
    {
        super.onScrollStateChanged(recyclerview, newState);
        // Reads the fragment's recycler rather than the callback argument. Its layout manager must
        // be a LinearLayoutManager, as set in StoreFragment.onCreateView.
        LinearLayoutManager linearlayoutmanager = (LinearLayoutManager)fragment.recycler.getLayoutManager();
        int lastVisible = linearlayoutmanager.findLastVisibleItemPosition();
        // Loads the next page once scrolling stops on the last row.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && linearlayoutmanager.getChildCount() > 0 && lastVisible == fragment.adapter.getItemCount() - 1 && !fragment.loading)
        {
            fragment.presenter.loadMore();
        }
    }

    final StoreFragment fragment;
}

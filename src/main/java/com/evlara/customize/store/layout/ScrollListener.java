package com.evlara.customize.store.layout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class ScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener
{

    ScrollListener(StoreFragment storefragment)
    {
        fragment = storefragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i)
    {
        super.onScrollStateChanged(recyclerview, i);
        LinearLayoutManager linearlayoutmanager = (LinearLayoutManager)fragment.recycler.getLayoutManager();
        int j = linearlayoutmanager.findLastVisibleItemPosition();
        // Loads the next page once scrolling stops on the last row.
        if (i == 0 && linearlayoutmanager.getChildCount() > 0 && j == fragment.adapter.getItemCount() - 1 && !fragment.loading)
        {
            fragment.presenter.loadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j)
    {
        super.onScrolled(recyclerview, i, j);
    }

    final StoreFragment fragment;
}

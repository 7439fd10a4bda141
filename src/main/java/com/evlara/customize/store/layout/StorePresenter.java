/*
 * Pages through one category with ProductFetcher, eight campaigns per request, and keeps the ads
 * and StoreItem lists that StoreAdapter reads directly. loadMore increments the page, starts the
 * fetch and shows the footer. FetchCallback appends each reply, adds one StoreItem when showAds is
 * set, and tells the view which rows were inserted.
 */
package com.evlara.customize.store.layout;

import android.content.Context;

import com.evlara.customize.AdError;
import com.evlara.customize.engine.AdEventListener;
import com.evlara.customize.store.ProductFetcher;
import com.evlara.customize.store.StoreAssets;

import java.util.ArrayList;
import java.util.List;

public class StorePresenter
    implements StoreContract.Presenter
{
    private class FetchCallback extends AdEventListener
    {

        @Override
        public void onAdClicked()
        {
        }

        @Override
        public void onError(AdError aderror)
        {
            view.hideLoading();
        }

        @Override
        public void onAdsLoaded(ArrayList arraylist)
        {
            // A short page means the category has no more campaigns, so later loadMore calls do
            // nothing.
            hasMore = arraylist.size() == 8;
            // Computed before adding, so this is the old row count. After a first page of 8 ads
            // and 1 StoreItem, the next full page inserts 9 rows starting at position 9.
            int positionStart = extras.size() + ads.size();
            int itemCount = arraylist.size();
            ads.addAll(arraylist);
            if (StoreAssets.showAds)
            {
                extras.add(new StoreItem());
                itemCount++;
            }
            view.onItemsInserted(positionStart, itemCount);
            view.hideLoading();
        }

    }


    public StorePresenter(Context context, StoreContract.StoreView view, int category)
    {
        this.context = context;
        this.view = view;
        this.category = category;
        fetcher = new ProductFetcher(context, new FetchCallback());
        ads = new ArrayList();
        extras = new ArrayList();
        page = 0;
        hasMore = true;
    }

    @Override
    public List getAds()
    {
        return ads;
    }

    @Override
    public List getExtras()
    {
        return extras;
    }

    @Override
    public void loadMore()
    {
        if (hasMore)
        {
            // page starts at 0 and is incremented first, so the first request asks for page 1. An
            // error does not roll it back.
            page++;
            fetcher.fetchPage(category, 8, page);
            view.showLoading();
        }
    }

    @Override
    public void release()
    {
        if (ads != null)
        {
            ads.clear();
        }
        if (extras != null)
        {
            for (Object extra : extras)
            {
                ((StoreItem) extra).getLoader().destroy();
            }

            extras.clear();
        }
    }

    private List ads;
    private int category;
    private Context context;
    private ProductFetcher fetcher;
    private boolean hasMore;
    private List extras;
    private int page;
    private StoreContract.StoreView view;
}

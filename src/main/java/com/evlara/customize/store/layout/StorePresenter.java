package com.evlara.customize.store.layout;

import android.content.Context;

import com.evlara.customize.AdError;
import com.evlara.customize.engine.AdEventListener;
import com.evlara.customize.store.ProductFetcher;
import com.evlara.customize.store.StoreAssets;

import java.util.ArrayList;
import java.util.Iterator;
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
            hasMore = arraylist.size() == 8;
            int j = ads.size();
            int i = extras.size() + j;
            j = arraylist.size();
            ads.addAll(arraylist);
            if (StoreAssets.showAds)
            {
                extras.add(new StoreItem());
                j++;
            }
            view.onItemsInserted(i, j);
            view.hideLoading();
        }

    }


    public StorePresenter(Context context1, StoreContract.StoreView storeview, int i)
    {
        view = null;
        context = context1;
        view = storeview;
        category = i;
        fetcher = new ProductFetcher(context1, new FetchCallback());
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
            ProductFetcher productfetcher = fetcher;
            int i = category;
            int j = 8;
            int k = page + 1;
            page = k;
            productfetcher.fetchPage(i, j, k);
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
            StoreItem storeitem;
            for (Iterator iterator = extras.iterator(); iterator.hasNext(); storeitem.getLoader().destroy())
            {
                storeitem = (StoreItem)iterator.next();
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

/*
 * Drives a StoreView. loadData shows the loading state, empties the shared item list and starts
 * two ProductFetcher requests whose listeners receive this presenter. initStore clears the view,
 * then builds and loads an AdLoader. isReady combines the game and app flags, which both start
 * false and are not set in this class, and showItems hands the shared list to the view.
 */
package com.evlara.customize.store.ui;

import android.content.Context;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.store.AdLoader;
import com.evlara.customize.store.ProductFetcher;

import java.util.ArrayList;
import java.util.List;

public class StorePresenter implements StoreContract.Presenter {
    boolean gameLoaded;
    boolean appLoaded;
    StoreContract.StoreView view;
    List items = new ArrayList();
    private Context context;
    private AdLoader store;

    public StorePresenter(Context context, StoreContract.StoreView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Returns true only after both the game and the app loads have been marked done.
     */
    final boolean isReady() {
        return gameLoaded && appLoaded;
    }

    @Override
    public void loadData() {
        view.showLoading();
        items.clear();
        ProductFetcher gameFetcher = new ProductFetcher(context, new GameFetchListener(this));
        // The two fetches differ only in their first argument and in the listener that receives
        // the result.
        gameFetcher.fetchPage(1, 3, 1);
        ProductFetcher appFetcher = new ProductFetcher(context, new AppFetchListener(this));
        appFetcher.fetchPage(2, 3, 1);
    }

    public void showAd(AdCampaign campaign) {
        view.showAd(campaign);
    }

    @Override
    public AdLoader getStore() {
        return store;
    }

    @Override
    public void initStore() {
        view.clearView();
        store = new AdLoader.AdLoaderBuilder().setListener(new AdLoadListener(this)).setImpressionListener(null).build();
        store.load(context);
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public void showItems() {
        view.showItems(items);
    }
}

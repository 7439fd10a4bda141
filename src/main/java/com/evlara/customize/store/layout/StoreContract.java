/*
 * Splits the store list into a presenter, which owns the data lists and paging, and a view, which
 * shows loading and inserts rows.
 */
package com.evlara.customize.store.layout;

import java.util.List;

public interface StoreContract
{
    public static interface Presenter
    {

        public abstract List getAds();

        public abstract List getExtras();

        public abstract void loadMore();

        public abstract void release();
    }

    public static interface StoreView
    {

        public abstract void showLoading();

        public abstract void onItemsInserted(int positionStart, int itemCount);

        public abstract void hideLoading();
    }

}

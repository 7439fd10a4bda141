package com.evlara.customize.store.ui;

import com.evlara.customize.engine.AdEventListener;

import java.util.ArrayList;

/**
 * The HOT row's apps: they join the shared list, which shows once both fetches are in.
 */
class AppFetchListener extends AdEventListener {
    final StorePresenter presenter;

    AppFetchListener(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAdsLoaded(ArrayList list) {
        presenter.items.addAll(list);
        presenter.appLoaded = true;
        if (presenter.isReady()) {
            presenter.showItems();
            presenter.view.hideLoading();
        }
    }
}

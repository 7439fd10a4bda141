package com.evlara.customize.store.ui;

import com.evlara.customize.engine.AdEventListener;

import java.util.ArrayList;

/**
 * The HOT row's games: they join the shared list, which shows once both fetches are in.
 */
class GameFetchListener extends AdEventListener {
    final StorePresenter presenter;

    GameFetchListener(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAdsLoaded(ArrayList list) {
        presenter.items.addAll(list);
        presenter.gameLoaded = true;
        if (presenter.isReady()) {
            presenter.showItems();
            presenter.view.hideLoading();
        }
    }
}

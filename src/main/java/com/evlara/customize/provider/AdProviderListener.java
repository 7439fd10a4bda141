package com.evlara.customize.provider;

/**
 * What a third-party ad tells the store.
 */
public interface AdProviderListener {
    void onLoaded(AdProvider provider, ProviderResponse response);

    void onError(AdProvider provider, int errorCode);

    void onImpression(AdProvider provider);

    void onClicked(AdProvider provider);
}

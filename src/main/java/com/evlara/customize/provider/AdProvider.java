package com.evlara.customize.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A third-party ad network's ad, looked up by class name (ProviderConfig) when that network is on
 * the class path.
 */
public interface AdProvider {
    void load(Context context, AdProviderListener listener, Bundle params, Object extra, Object options);

    void registerView(View view);

    void pause();

    void destroy();
}

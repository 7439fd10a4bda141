/*
 * Fetches one ad response off the main thread and hands it back to the AdLoader that created it.
 * doInBackground runs fetchResponse, which raises the loader's fetching flag around
 * AdTracker.requestAd and lowers it afterwards. On the main thread, deliverResult first checks the
 * network; then it routes the response text to the loader's content or native parser, chosen by
 * adType. A cancelled task only lowers the fetching flag and never parses anything.
 */
package com.evlara.customize.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.evlara.customize.AdError;
import com.evlara.customize.ads.AdTracker;
import com.evlara.customize.ads.ImageResources;
import com.evlara.customize.core.util.device.net.NetworkUtils;
import com.evlara.customize.core.sdk.log.Logger;

import java.util.HashMap;

public class AdFetchTask extends AsyncTask<Void, Void, String> {

    private Context context;

    private HashMap params;

    private AdEventListener listener;
    private AdLoader loader;

    private int adType;

    public AdFetchTask(Context context, AdLoader loader, int adType, HashMap params,
            AdEventListener listener) {
        this.context = context;
        this.loader = loader;

        this.params = params;
        this.listener = listener;
        this.adType = adType;
    }

    /**
     * The flag is lowered outside the try block, so it is cleared even when requestAd throws.
     * AdLoader.requestAd reads this flag to choose between starting a task and falling back. If
     * the request throws, the result stays the empty initial value.
     */
    private String fetchResponse() {
        String result = "";
        try {
            if (getLoader() != null) {
                getLoader().setFetching(true);
            }

            result = AdTracker.requestAd(context, params);
        } catch (Exception e) {

        }
        if (getLoader() != null) {
            getLoader().setFetching(false);
        }

        return result;
    }

    public AdLoader getLoader() {
        return loader;
    }

    @Override
    protected String doInBackground(Void... args) {
        // Get ad data from network
        return fetchResponse();
    }

    protected void onPostExecute(String response) {
        deliverResult(response);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCancelled(String response) {
        deliverCancel(response);
    }

    /**
     * A network type of -1 sends NETWORK_ERROR to this task's own listener, and the response is
     * then not parsed at all.
     */
    protected void deliverResult(String response) {
        super.onPostExecute(response);

        // Report network error
        if (NetworkUtils.getNetworkType(context) == -1) {
            Logger.log(ImageResources.getNetworkErrorMessage());
            if (listener != null) {
                listener.onError(AdError.NETWORK_ERROR);
            }
        } else {
            // parse campaign data from request result
            if (adType == 2806) {
                getLoader().handleContentResponse(response);
            } else {
                getLoader().handleNativeResponse(response);
            }
        }
    }

    /**
     * A cancelled task never reaches deliverResult, so the loader's flag is cleared here as well.
     */
    @SuppressLint("NewApi")
    protected void deliverCancel(String response) {
        if (getLoader() != null) {
            getLoader().setFetching(false);
        }
        super.onCancelled(response);
    }

}

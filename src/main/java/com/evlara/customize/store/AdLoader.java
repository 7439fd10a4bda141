/*
 * Loads one native ad through a provider class created by reflection and passes its events on to
 * an AdEventListener and an ImpressionListener. Callers build an instance with AdLoaderBuilder,
 * set a listener and call load. Once the listener gets onAdLoaded, attachView registers the view
 * that shows the ad, and pause and destroy forward to the provider. A failed path in load, or an
 * error from the provider, reaches the listener as AdError.INTERNAL_ERROR.
 */
package com.evlara.customize.store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evlara.customize.AdError;
import com.evlara.customize.ImpressionListener;
import com.evlara.customize.core.sdk.log.Logger;
import com.evlara.customize.cache.KeyValueStore;
import com.evlara.customize.util.compat.SdkDetector;
import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.engine.AdEventListener;
import com.evlara.customize.engine.AdMapper;
import com.evlara.customize.engine.ErrorReporter;
import com.evlara.customize.ads.ImageResources;
import com.evlara.customize.provider.AdProvider;
import com.evlara.customize.provider.AdProviderListener;
import com.evlara.customize.provider.ProviderConfig;
import com.evlara.customize.provider.ProviderResponse;

public class AdLoader
{
    /**
     * Adapts provider callbacks to this loader's listeners. Each event is dropped when the
     * matching listener is null, so with no listener set even the provider error code is not
     * passed to ErrorReporter.
     */
    private class AdLoaderCallbacks
        implements AdProviderListener
    {

        @Override
        public void onImpression(AdProvider adprovider)
        {
            if (impressionListener != null)
            {
                impressionListener.onImpression();
            }
        }

        @Override
        public void onError(AdProvider adprovider, int errorCode)
        {
            if (listener != null)
            {
                ErrorReporter.reportProviderError(errorCode);
                listener.onError(AdError.INTERNAL_ERROR);
            }
        }

        @Override
        public void onLoaded(AdProvider adprovider, ProviderResponse providerresponse)
        {
            if (listener != null)
            {
                // Converts the provider response into the campaign type that the rest of the store
                // code uses.
                AdCampaign adcampaign = AdMapper.toCampaign(providerresponse);
                listener.onAdLoaded(adcampaign);
            }
        }

        @Override
        public void onClicked(AdProvider adprovider)
        {
            if (listener != null)
            {
                listener.onAdClicked();
            }
        }

    }

    /**
     * build returns the same instance the constructor created, so setters called after build still
     * change that loader.
     */
    public static class AdLoaderBuilder
    {

        public AdLoader build()
        {
            return ad;
        }

        public AdLoaderBuilder setImpressionListener(ImpressionListener impressionlistener)
        {
            ad.impressionListener = impressionlistener;
            return this;
        }

        public AdLoaderBuilder setListener(AdEventListener adeventlistener)
        {
            ad.listener = adeventlistener;
            return this;
        }

        AdLoader ad;

        public AdLoaderBuilder()
        {
            ad = new AdLoader();
        }
    }


    private AdLoader()
    {
    }

    public void attachView(View view)
    {
        if (adView != null)
        {
            adView.registerView(view);
        }
    }

    public void destroy()
    {
        if (adView != null)
        {
            adView.destroy();
        }
        impressionListener = null;
    }

    public void load(Context context)
    {
        // The placement ID is looked up in the key-value store with the strings "1" and "2803".
        // The same 2803 is sent as adtype by ProductFetcher.
        String placementId = KeyValueStore.getInstance(context).findValue(Integer.toString(1), Integer.toString(2803));
        // Missing libraries are only logged here; the condition below is what skips loading.
        if (!SdkDetector.hasFacebookAds())
        {
            Logger.warn(ImageResources.getFacebookJarMessage());
        }
        if (!SdkDetector.hasRecyclerView())
        {
            Logger.warn(ImageResources.getRecyclerViewJarMessage());
        }
        if (!StringUtils.isEmpty(placementId) && SdkDetector.hasFacebookAds() && SdkDetector.hasRecyclerView())
        {
            try
            {
                // The provider implementation is looked up by name at runtime.
                Class providerClass = Class.forName(ProviderConfig.getProviderClassName());
                Bundle bundle = new Bundle();
                bundle.putString(ProviderConfig.getPlacementKey(), placementId);
                // adView is assigned before load is called, so attachView, pause and destroy can
                // reach the provider while the ad is still loading.
                adView = (AdProvider)providerClass.newInstance();
                adView.load(context, new AdLoaderCallbacks(), bundle, null, null);
                return;
            }
            // A provider that cannot be made is reported as an error below.
            catch (InstantiationException exception)
            {
            }
            catch (IllegalAccessException exception)
            {
            }
            catch (ClassNotFoundException exception)
            {
            }
        }
        // Reached for an empty placement ID, a missing library, or a provider class that cannot be
        // found or created.
        if (listener != null)
        {
            listener.onError(AdError.INTERNAL_ERROR);
            return;
        } else
        {
            return;
        }
    }

    public void pause()
    {
        if (adView != null)
        {
            adView.pause();
        }
    }

    public void setListener(AdEventListener adeventlistener)
    {
        listener = adeventlistener;
    }

    /**
     * Null until load creates a provider instance; every method that uses it checks for null
     * first.
     */
    private AdProvider adView;
    private AdEventListener listener;
    private ImpressionListener impressionListener;
}

package com.evlara.customize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlara.customize.ads.ImageDownloadTask;
import com.evlara.customize.ads.ImageResources;
import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.engine.AdEventListener;
import com.evlara.customize.engine.AdLoader;
import com.evlara.customize.engine.CampaignHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 *   Create ContentAd and do some related operation
 * 
 */
public class ContentAd {
    private static final String TAG = ContentAd.class.getSimpleName();

    static private WeakHashMap registry = new WeakHashMap();

    public static final int CONTENT = 2801;

    private Context context;

    private AdListener adListener;
    private AdLoader loader;

    private boolean loaded;
    private volatile boolean loading;
    private ClickHandler clickHandler;
    private int adType;

    private List clickableViews = new ArrayList();
    private View adView;
    private View.OnTouchListener touchListener;
    private ImpressionListener impressionListener;
    private Drawable loadingBackground = null;
    private int loadingBgRes = -1;
    private View registeredView;
    private Campaign campaign;
    private static ArrayList campaigns;

    /**
     * Class initialize
     * 
     * @param context
     *            Application context
     * @param adType
     *            Type of requested ad
     */
    public ContentAd(Context context, int adType) {
        this.context = context;
        this.adType = adType;
    }

    private class ClickHandler implements View.OnClickListener, View.OnTouchListener {
        @Override
        public void onClick(View v) {
            if (adListener != null) {
                adListener.onAdClicked();
            }

            AdCampaign campaign = (AdCampaign) getCampaign();
            if (campaign.getSubType() == 0) {
                campaign.setClicked(true);
                CampaignHandler.getInstance(context).showCampaign(campaign, loadingBackground,
                        loadingBgRes);
            }

            // check touched
            if (!clicked) {
                Log.e(TAG, ImageResources.getNoTouchDataMessage());
            }
        }

        private boolean clicked;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // remember that a touch happened on the registered view
                if (registeredView != null)
                    clicked = true;
            }

            if (touchListener != null) {
                return touchListener.onTouch(v, event);
            }

            return false;
        }

    }

    /**
     * Add click event listeners
     * 
     * @param view
     *            The view added listeners
     */
    private void bindClickListeners(View view) {
        clickableViews.add(view);
        view.setOnClickListener(clickHandler);
        view.setOnTouchListener(clickHandler);
    }

    /**
     * Register key views and listeners
     * 
     * @param adView
     *            The view used to show ads
     * @param clickableViews
     *            the key views add click event listener
     */
    private void registerViewInternal(View adView, ArrayList clickableViews) {

        if (adView == null) {

            throw new IllegalArgumentException(ImageResources.getMissingViewMessage());
        }

        if (clickableViews == null || clickableViews.size() == 0) {
            throw new IllegalArgumentException(ImageResources.getClickableViewsMessage());
        }

        // if there is no campaign attached
        if (!isAdLoaded()) {
            Log.e(TAG, ImageResources.getAdNotLoadedMessage());
            return;
        }

        // unbind previous view if registered
        if (registeredView != null) {
            Log.w(TAG, ImageResources.getAlreadyRegisteredAdMessage());
            this.unregisterView();
        }

        // if the same view registered by others
        if (registry.containsKey(adView)) {
            Log.w(TAG, ImageResources.getViewAlreadyRegisteredMessage());

            // notify registered view to unregister
            ContentAd ad = (ContentAd) ((WeakReference) registry.get(adView)).get();
            if (ad != null) {
                ad.unregisterView();
            }
        }

        clickHandler = new ClickHandler();

        // record adView
        this.registeredView = adView;
        // add listeners
        Iterator iterator = clickableViews.iterator();
        while (iterator.hasNext()) {
            View clickView = (View) iterator.next();
            bindClickListeners(clickView);
        }

        // record the adview
        registry.put(adView, new WeakReference(this));

        dispatchCampaign();

    }

    /**
     * Set a valid campaign
     * 
     * @param campaign
     *            AdCampaign
     */
    private void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    /**
     * Collect views in a container
     * 
     * @param list
     *            views in the ad view
     * @param parent
     *            the top container view
     */
    private void collectViews(List list, View parent) {
        if (parent instanceof ContentAdView) {
            return;
        }

        list.add(parent);

        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(list, group.getChildAt(i));
            }
        }
    }

    /**
     * Attach the view used to display Ad.
     * 
     * @param view
     *            The view to display ad
     */
    private void setAdView(View view) {
        this.adView = view;
    }

    /**
     * Display images from Uri
     * 
     * @param image
     *            Image whose url is loaded
     * @param view
     *            The view used to show image
     */
    public static void displayImage(Campaign.Image image, ImageView view) {
        if (image == null || view == null)
            return;

        new ImageDownloadTask(view).startLoad(new String[] {
            image.getUrl()
        });
    }

    /**
     * Get the ad view using for registering
     * 
     * @return the ad view
     */
    View getAdView() {
        return adView;
    }

    /**
     * Dispatch the loaded campaign according to its sub type
     */
    void dispatchCampaign() {
        AdCampaign campaign = (AdCampaign) getCampaign();

        if (campaign.getSubType() == 1) {
            loader.refresh();
        }

        if (campaign.getSubType() == 0) {
            CampaignHandler.getInstance(context).recordImpression(campaign, impressionListener);
        }
    }

    /**
     * Destroy ad to release all resources
     */
    public void destroy() {
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }

    /**
     * Get campaign info
     * 
     * @return the loaded ad campaign
     */
    public Campaign getCampaign() {
        return this.campaign;
    }

    /**
     * Check whether ad is loaded
     * 
     * @return is ad is loaded
     */
    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Listen callbacks when ad is loaded/failed to load, or click ads
     */
    private class LoadCallback extends AdEventListener implements ImpressionListener {

        @Override
        public void onCampaignsLoaded(ArrayList list) {
            super.onCampaignsLoaded(list);

            loading = false;
            loaded = true;

            setListCampaign(list);
            // The first campaign is this ad's own, which registerView and clicks read.
            if (list != null && !list.isEmpty()) {
                setCampaign((Campaign) list.get(0));
            }

            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onCampaignLoaded(AdCampaign campaign) {
            super.onCampaignLoaded(campaign);

            setCampaign(campaign);

            setAdView(campaign.getAdView());

            loading = false;
            loaded = true;

            if (adListener != null) {
                adListener.onAdLoaded();
            }

        }

        @Override
        public void onError(AdError error) {
            loading = false;
            loaded = false;

            if (adListener != null) {
                adListener.onError(error);
            }
        }

        @Override
        public void onImpression() {
            if (impressionListener != null) {
                // forward to real listener
                impressionListener.onImpression();
            }
        }

        @Override
        public void onAdClicked() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }
    };

    /**
     * Load ad resources, prepare for display ad
     */
    public void loadAd() {
        if (loading) {
            throw new IllegalStateException(ImageResources.getLoadTwiceMessage());
        }

        // prepare resources when loading ad
        loading = true;

        if (loader != null) {
            loader.release();
            loader = null;
        }

        loader = new AdLoader(context, adType);
        LoadCallback callback = new LoadCallback();
        loader.setListener(callback);
        loader.setImpressionListener(callback);

        loader.load();
    }

    /**
     * Bind click event listeners on registered key views
     * 
     * @param contentView
     *            The top container
     */
    public void registerView(View contentView) {
        if (getAdView() != null && loader != null) {
            loader.registerView(contentView);
            return;
        }

        // collect clickable views
        ArrayList clickableViews = new ArrayList();
        collectViews(clickableViews, contentView);

        // register views
        registerViewInternal(contentView, clickableViews);
    }

    /**
     * Unbind listeners from the registered view
     */
    public void unregisterView() {
        if (registeredView != null) {
            // check if added
            if (!registry.containsKey(registeredView)) {
                throw new IllegalStateException(ImageResources.getViewNotRegisteredMessage());
            }

            // only the ad that registered the view may unregister it
            if (((WeakReference) registry.get(registeredView)).get() == this) {
                // reset for new content ad to use
                registry.remove(registeredView);

                // unbind listeners
                unbindClickListeners();

                registeredView = null;

            } else {
                throw new IllegalStateException(ImageResources.getViewNotRegisteredMessage());
            }
        }
    }

    private void unbindClickListeners() {
        Iterator iterator = clickableViews.iterator();
        while (iterator.hasNext()) {
            View clickableView = (View) iterator.next();
            clickableView.setOnClickListener(null);
            clickableView.setOnTouchListener(null);
        }

        clickableViews.clear();
    }

    /**
     * Set AdListener to get callbacks on ad loaded
     * 
     * @param listener
     *            AdListener callback
     */
    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Set ImpressionListener to get callbacks on impression
     * 
     * @param listener
     *            ImpressionListener callback
     */
    public void setImpressionListener(ImpressionListener listener) {
        this.impressionListener = listener;
    }

    /**
     * Set the background while loading url
     * 
     * @param bg
     *            The drawable to display
     */
    public void setLoadingBg(Drawable bg, int margin) {
        this.loadingBackground = bg;
        this.loadingBgRes = margin;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        if (getAdView() != null && loader != null) {
            loader.setTouchListener(listener);
            return;
        }

        this.touchListener = listener;
    }


    private static void setListCampaign(ArrayList list) {
        campaigns = list;

    }

    public static ArrayList getListCampaign() {
        return campaigns;
    }
}

/*
 * Feeds StoreFragment's list from the presenter's two lists: campaign rows come from ads, and
 * provider-ad rows come from storeItems, with one StoreItem per page. When StoreAssets.showAds is
 * set, positions 8, 17, 26 and the last position hold StoreItem rows, and the index helpers map
 * each position back into its list. Otherwise only campaign rows are shown. Binding a StoreItem
 * row either shows its loaded ad or starts its AdLoader with an ItemAdListener that binds the ad
 * later. Clicks are routed back through view tags that hold the adapter position.
 */
package com.evlara.customize.store.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.customize.util.compat.BitmapDecoder;
import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.engine.CampaignHandler;
import com.evlara.customize.ads.CachedImageTask;
import com.evlara.customize.overlay.StarRatingView;
import com.evlara.customize.store.StoreAssets;

import java.util.List;

public class StoreAdapter extends android.support.v7.widget.RecyclerView.Adapter
    implements android.view.View.OnClickListener
{
    /**
     * Row for a StoreItem: an empty RelativeLayout that bindAdItem fills each time an ad is shown.
     */
    static class ContainerViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
    {

        RelativeLayout container;

        public ContainerViewHolder(View view)
        {
            super(view);
            container = (RelativeLayout)view.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.containerId);
        }
    }

    /**
     * Holds the views of one campaign row, built by BannerLayoutFactory.createRoot and found by
     * their ResourceIds.
     */
    static class NativeViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
    {

        ImageView cover;
        ImageView icon;
        StarRatingView ratingView;
        TextView sizeView;
        TextView titleView;

        public NativeViewHolder(View view)
        {
            super(view);
            icon = (ImageView)view.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.iconId);
            cover = (ImageView)view.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.coverId);
            titleView = (TextView)view.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.titleId);
            sizeView = (TextView)view.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.sizeId);
            ratingView = (StarRatingView)view.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.ratingId);
        }
    }


    public StoreAdapter(Context context, List ads, List storeItems)
    {
        this.context = context;
        this.ads = ads;
        this.storeItems = storeItems;
    }

    // Every ninth row is an ad slot, so the list position is shifted back past the slots before it.
    private int adIndexFor(int position)
    {
        // For example, positions 0 to 7 give 0 to 7, position 9 gives 9 - 1 = 8, and position 18
        // gives 18 - 2 = 16, skipping the slots at 8 and 17.
        return position - position / 9;
    }

    /**
     * Clears the container first so a recycled row keeps no old views. It then hands the action
     * area to the item's loader through attachView and tags the refresh button with the position
     * for onClick.
     */
    final void bindAdItem(RelativeLayout container, StoreItem item, int position)
    {
        container.removeAllViews();
        ButtonLayoutFactory.fillAdView(container, item.getAd());
        item.getLoader().pause();
        item.getLoader().attachView(container.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.adActionArea));
        container.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.refreshButtonId).setTag(-1, position);
        container.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.refreshButtonId).setOnClickListener(this);
    }

    /**
     * The slot at position 8 is item 0 and the slot at 17 is item 1. With showAds set, the last
     * row maps to the last StoreItem, which covers a final slot that does not fall on a multiple
     * of nine.
     */
    private int itemIndexFor(int position)
    {
        if (StoreAssets.showAds && position == getItemCount() - 1)
        {
            return storeItems.size() - 1;
        }
        return position / 9;
    }

    @Override
    public int getItemCount()
    {
        // There are no rows at all until the first campaigns arrive, even if a StoreItem has
        // already been added.
        if (ads.size() == 0)
        {
            return 0;
        }
        if (StoreAssets.showAds)
        {
            // Each fetched page adds its campaigns plus one StoreItem, so two full pages give 16 +
            // 2 = 18 rows.
            return ads.size() + storeItems.size();
        }
        return ads.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // (position + 1) % 9 == 0 marks positions 8, 17, 26 and so on. The last row is also a
        // StoreItem slot because the presenter appends one after each page.
        if (StoreAssets.showAds && (position == getItemCount() - 1 || (position + 1) % 9 == 0))
        {
            return TYPE_PROMO;
        }
        return TYPE_AD;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewholder, int position)
    {
        if (viewholder instanceof NativeViewHolder)
        {
            NativeViewHolder nativeviewholder = (NativeViewHolder)viewholder;
            int adIndex;
            if (StoreAssets.showAds)
            {
                adIndex = adIndexFor(position);
            } else
            {
                adIndex = position;
            }
            // An out-of-range index leaves the row's views as they were last bound, with no new
            // content or click handler.
            if (adIndex >= 0 && adIndex < ads.size())
            {
                AdCampaign adcampaign = (AdCampaign)ads.get(adIndex);
                // The decoded default icon is passed to CachedImageTask together with the
                // campaign's icon URL for this image view.
                Bitmap bitmap = BitmapDecoder.decodeBase64Bitmap(StoreAssets.getDefaultIconData());
                (new CachedImageTask(nativeviewholder.icon, adcampaign.getIcon().getUrl(), bitmap)).execute();
                nativeviewholder.titleView.setText(adcampaign.getTitle());
                nativeviewholder.sizeView.setText(adcampaign.getSize());
                nativeviewholder.ratingView.setRate((int)adcampaign.getStarRating());
                nativeviewholder.cover.setTag(-1, position);
                nativeviewholder.cover.setOnClickListener(this);
            }
        } else
        if (viewholder instanceof ContainerViewHolder)
        {
            int itemIndex = itemIndexFor(position);
            if (itemIndex >= 0 && itemIndex < storeItems.size())
            {
                StoreItem storeitem = (StoreItem)storeItems.get(itemIndex);
                if (storeitem.getAd() != null)
                {
                    bindAdItem(((ContainerViewHolder)viewholder).container, storeitem, position);
                } else
                {
                    // When there is no ad yet, a load starts on every bind of this row until the
                    // ad arrives. ItemAdListener then binds the ad if the holder still shows this
                    // position.
                    storeitem.getLoader().setListener(new ItemAdListener(this, storeitem, viewholder, position));
                    storeitem.getLoader().load(context);
                }
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Both click targets carry the adapter position under tag key -1, set in onBindViewHolder
        // and in bindAdItem.
        Object obj = view.getTag(-1);
        if (obj instanceof Integer)
        {
            int position = (Integer) obj;
            switch (getItemViewType(position))
            {
            case TYPE_AD:
                {
                    int adIndex;
                    if (StoreAssets.showAds)
                    {
                        adIndex = adIndexFor(position);
                    } else
                    {
                        adIndex = position;
                    }
                    AdCampaign adcampaign = (AdCampaign)ads.get(adIndex);
                    CampaignHandler.getInstance(context).handleClick(adcampaign, adcampaign.getLoadingDrawable(), adcampaign.getLoadingMargin());
                    break;
                }

            case TYPE_PROMO:
                {
                    // The refresh button swaps in a new StoreItem with a fresh loader and no ad,
                    // so notifyItemChanged rebinds the row and starts a new load.
                    int itemIndex = itemIndexFor(position);
                    storeItems.remove(itemIndex);
                    storeItems.add(itemIndex, new StoreItem());
                    notifyItemChanged(position);
                    break;
                }

            default:
                break;
            }
        }
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
    {
        if (viewType == TYPE_AD)
        {
            return new NativeViewHolder(BannerLayoutFactory.createRoot(viewgroup.getContext()));
        }
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout container = new RelativeLayout(context);
        container.setId(com.evlara.customize.store.StoreResources.ResourceIds.containerId);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        root.addView(container);
        return new ContainerViewHolder(root);
    }

    private static final int TYPE_AD = 1;
    private static final int TYPE_PROMO = 2;
    private List ads;
    private Context context;
    private List storeItems;
}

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
    static class ContainerViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
    {

        RelativeLayout container;

        public ContainerViewHolder(View view)
        {
            super(view);
            container = (RelativeLayout)view.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.containerId);
        }
    }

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


    public StoreAdapter(Context context, List list, List list1)
    {
        this.context = context;
        ads = list;
        storeItems = list1;
    }

    // Every ninth row is an ad slot, so the list position is shifted back past the slots before it.
    private int adIndexFor(int i)
    {
        return i - (int)Math.floor(i / 9);
    }

    final void bindAdItem(RelativeLayout relativelayout, StoreItem storeitem, int i)
    {
        relativelayout.removeAllViews();
        ButtonLayoutFactory.fillAdView(relativelayout, storeitem.getAd());
        storeitem.getLoader().pause();
        storeitem.getLoader().attachView(relativelayout.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.adActionArea));
        relativelayout.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.adClickTarget).setTag(-1, Integer.valueOf(i));
        relativelayout.findViewById(com.evlara.customize.store.StoreResources.ResourceIds.adClickTarget).setOnClickListener(this);
    }

    private int itemIndexFor(int i)
    {
        int j;
        if (StoreAssets.showAds && i == getItemCount() - 1)
        {
            j = storeItems.size() - 1;
        } else
        {
            j = (int)Math.floor(i / 9);
        }
        return j;
    }

    @Override
    public int getItemCount()
    {
        int i;
        if (ads.size() == 0)
        {
            i = 0;
        } else
        if (StoreAssets.showAds)
        {
            i = ads.size() + storeItems.size();
        } else
        {
            i = ads.size();
        }
        return i;
    }

    @Override
    public int getItemViewType(int i)
    {
        int j = TYPE_PROMO;
        if (StoreAssets.showAds)
        {
            if (i != getItemCount() - 1 && (i + 1) % 9 != 0)
            {
                j = TYPE_AD;
            }
        } else
        {
            j = TYPE_AD;
        }
        return j;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewholder, int i)
    {
        if (viewholder instanceof NativeViewHolder)
        {
            NativeViewHolder nativeviewholder = (NativeViewHolder)viewholder;
            int j;
            if (StoreAssets.showAds)
            {
                j = adIndexFor(i);
            } else
            {
                j = i;
            }
            if (j >= 0 && j < ads.size())
            {
                AdCampaign adcampaign = (AdCampaign)ads.get(j);
                Bitmap bitmap = BitmapDecoder.decodeBase64Bitmap(StoreAssets.getDefaultIconData());
                (new CachedImageTask(nativeviewholder.icon, adcampaign.getIcon().getUrl(), bitmap)).execute(new Void[0]);
                nativeviewholder.titleView.setText(adcampaign.getTitle());
                nativeviewholder.sizeView.setText(adcampaign.getSize());
                nativeviewholder.ratingView.setRate((int)adcampaign.getStarRating());
                nativeviewholder.cover.setTag(-1, Integer.valueOf(i));
                nativeviewholder.cover.setOnClickListener(this);
            }
        } else
        if (viewholder instanceof ContainerViewHolder)
        {
            int k = itemIndexFor(i);
            if (k >= 0 && k < storeItems.size())
            {
                StoreItem storeitem = (StoreItem)storeItems.get(k);
                if (storeitem.getAd() != null)
                {
                    bindAdItem(((ContainerViewHolder)viewholder).container, storeitem, i);
                } else
                {
                    storeitem.getLoader().setListener(new ItemAdListener(this, storeitem, viewholder, i));
                    storeitem.getLoader().load(context);
                }
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        Object obj = view.getTag(-1);
        if (obj != null && (obj instanceof Integer))
        {
            int i = ((Integer)obj).intValue();
            switch (getItemViewType(i))
            {
            case TYPE_AD:
                {
                    int j;
                    if (StoreAssets.showAds)
                    {
                        j = adIndexFor(i);
                    } else
                    {
                        j = i;
                    }
                    AdCampaign adcampaign = (AdCampaign)ads.get(j);
                    CampaignHandler.getInstance(context).handleClick(adcampaign, adcampaign.getLoadingDrawable(), adcampaign.getLoadingMargin());
                    break;
                }

            case TYPE_PROMO:
                {
                    int k = itemIndexFor(i);
                    storeItems.remove(k);
                    storeItems.add(k, new StoreItem());
                    notifyItemChanged(i);
                    break;
                }

            default:
                break;
            }
        }
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        android.support.v7.widget.RecyclerView.ViewHolder viewholder;
        if (i == TYPE_AD)
        {
            viewholder = new NativeViewHolder(BannerLayoutFactory.createRoot(viewgroup.getContext()));
        } else
        {
            RelativeLayout relativelayout = new RelativeLayout(context);
            relativelayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
            RelativeLayout relativelayout1 = new RelativeLayout(context);
            relativelayout1.setId(com.evlara.customize.store.StoreResources.ResourceIds.containerId);
            relativelayout1.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
            relativelayout.addView(relativelayout1);
            viewholder = new ContainerViewHolder(relativelayout);
        }
        return viewholder;
    }

    private static final int TYPE_AD = 1;
    private static final int TYPE_PROMO = 2;
    private List ads;
    private Context context;
    private List storeItems;
}

/*
 * Receives the result of one StoreItem's ad load, started from StoreAdapter.onBindViewHolder. It
 * keeps the campaign on the item and binds it at once when the recycler holder still shows the
 * same position. Clicks and errors are ignored.
 */
package com.evlara.customize.store.layout;

import com.evlara.customize.AdError;
import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.engine.AdEventListener;

class ItemAdListener extends AdEventListener
{

    ItemAdListener(StoreAdapter storeadapter, StoreItem storeitem, android.support.v7.widget.RecyclerView.ViewHolder viewholder, int position)
    {
        adapter = storeadapter;
        item = storeitem;
        holder = viewholder;
        this.position = position;
    }

    @Override
    public void onAdClicked()
    {
    }

    @Override
    public void onError(AdError aderror)
    {
    }

    @Override
    public void onAdLoaded(AdCampaign adcampaign)
    {
        // The ad is stored first, so a later rebind of this row takes the bindAdItem path instead
        // of starting another load.
        item.setAd(adcampaign);
        // A holder recycled for another row meanwhile is left alone; this row binds its ad when shown.
        if (holder.getAdapterPosition() == position)
        {
            adapter.bindAdItem(((StoreAdapter.ContainerViewHolder)holder).container, item, position);
        }
    }

    final StoreAdapter adapter;
    final android.support.v7.widget.RecyclerView.ViewHolder holder;
    final int position;
    final StoreItem item;
}

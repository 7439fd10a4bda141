/*
 * Shows AdCampaign entries in a horizontal RecyclerView, using cells built in code: an 80x100dp
 * vertical column centred in its cell, holding a 45dp icon and a one-line title. createItemView
 * builds a cell and wraps it in an ItemViewHolder, which finds the icon and title by id once.
 * bindItemView sets the title, starts a CachedImageTask to load the icon URL with a decoded
 * default bitmap, stores the position as a view tag and registers this adapter as the click
 * listener. onClick reads the position back and passes that campaign to the CampaignHandler
 * singleton. The list is held by reference, so StoreFragment refills it in place and calls
 * notifyDataSetChanged.
 */
package com.evlara.customize.store.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.customize.engine.AdCampaign;
import com.evlara.customize.engine.CampaignHandler;
import com.evlara.customize.ads.CachedImageTask;
import com.evlara.customize.store.StoreAssets;
import com.evlara.customize.store.StoreResources;
import com.evlara.customize.util.compat.BitmapDecoder;
import com.evlara.customize.util.compat.DensityUtils;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> implements View.OnClickListener {

    /**
     * Every element is cast to AdCampaign in bindItemView and onClick; a null element is skipped
     * when binding.
     */
    private List items;
    private Context context;

    public ItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    /**
     * The ids itemIconId and itemTitleId are how ItemViewHolder finds the icon and title. Both places
     * must use the same ids.
     */
    private void addItemViews(ViewGroup container) {
        ImageView imageIcon = new ImageView(context);
        imageIcon.setId(StoreResources.ResourceIds.itemIconId);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(context, 45),
                DensityUtils.dp2px(context, 45));
        // A 15dp top margin pushes the icon down from the top of the 100dp column, and the title
        // sits a further 8dp below it.
        iconParams.setMargins(0, DensityUtils.dp2px(context, 15), 0, 0);

        imageIcon.setLayoutParams(iconParams);
        container.addView(imageIcon);

        TextView titleText = new TextView(context);
        titleText.setId(StoreResources.ResourceIds.itemTitleId);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, DensityUtils.dp2px(context, 8), 0, 0);
        titleText.setLayoutParams(titleParams);
        // Long titles stay on one line and are cut with an ellipsis at the end, within the
        // column's 80dp width less 3dp padding on each side.
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setPadding(DensityUtils.dp2px(context, 3), 0, DensityUtils.dp2px(context, 3), 0);
        titleText.setSingleLine();
        titleText.setTextColor(StoreResources.ColorPalette.colorPrimary);
        container.addView(titleText);
    }

    /**
     * viewType is ignored because every cell has the same shape, and the parent is not used to
     * attach the new view.
     */
    public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
        RelativeLayout itemLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        itemLayout.setLayoutParams(itemParams);

        LinearLayout container = new LinearLayout(context);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 80),
                DensityUtils.dp2px(context, 100));
        // CENTER_IN_PARENT centres the fixed-size column in a cell that matches its parent's size.
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(parentParams);
        container.setOrientation(LinearLayout.VERTICAL);
        addItemViews(container);
        itemLayout.addView(container);

        return new ItemViewHolder(itemLayout);
    }

    public void bindItemView(ItemViewHolder holder, int position) {
        AdCampaign item = (AdCampaign) items.get(position);
        // A null entry binds nothing, so a recycled holder keeps the title, icon, tag and listener
        // from its previous position.
        if (item != null) {
            holder.title.setText(item.getTitle());
            // The fallback icon is decoded again on every bind and handed to CachedImageTask,
            // together with the target ImageView and the URL. getIcon() must return non-null here,
            // or this line throws.
            Bitmap defaultIcon = BitmapDecoder.decodeBase64Bitmap(StoreAssets.getDefaultIconData());
            new CachedImageTask(holder.icon, item.getIcon().getUrl(), defaultIcon).execute();
            // the position is read back in onClick
            holder.itemView.setTag(-1, position);
            holder.itemView.setOnClickListener(this);
        }
    }

    /**
     * Caches the two child views so that binding does not search the view tree each time a cell is
     * reused.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(StoreResources.ResourceIds.itemIconId);
            title = (TextView) itemView.findViewById(StoreResources.ResourceIds.itemTitleId);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(-1);
        // Views without an Integer under key -1 are ignored. The tag holds the position as it was
        // when the cell was last bound.
        if (tag != null && tag instanceof Integer) {
            int position = (int) tag;
            AdCampaign campaign = (AdCampaign) items.get(position);
            CampaignHandler handler = CampaignHandler.getInstance(context);
            // The campaign's own loading drawable and margin are passed along, so each campaign
            // controls how its click-through loading looks.
            handler.handleClick(campaign, campaign.getLoadingDrawable(), campaign.getLoadingMargin());
        }
    }
}

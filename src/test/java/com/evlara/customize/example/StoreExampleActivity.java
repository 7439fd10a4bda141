/*
 * Builds the example screen in code: a row with an icon and a title for a content ad on top, and
 * below it a frame filling the rest of the height that holds a StoreFragment wired to its
 * StorePresenter. The ad loads asynchronously; on success its listener fills the title and icon
 * from the campaign and registers the row, and on error it writes the error into the title. The
 * public fields let tests reach the row, the title and the ad.
 */
package com.evlara.customize.example;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.customize.AdError;
import com.evlara.customize.AdListener;
import com.evlara.customize.ContentAd;
import com.evlara.customize.ads.IdGenerator;
import com.evlara.customize.store.ui.StoreFragment;
import com.evlara.customize.store.ui.StorePresenter;

/**
 * The SDK's example: a content ad registered on a row of its own, above the app store screen.
 */
public class StoreExampleActivity extends AppCompatActivity {
    public LinearLayout adRow;
    public TextView adTitle;
    public ContentAd contentAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        adRow = new LinearLayout(this);
        final ImageView adIcon = new ImageView(this);
        adTitle = new TextView(this);
        adRow.addView(adIcon, new LinearLayout.LayoutParams(120, 120));
        adRow.addView(adTitle);
        root.addView(adRow);

        FrameLayout storeFrame = new FrameLayout(this);
        // The frame needs an id because the fragment transaction adds the store by container id.
        storeFrame.setId(IdGenerator.generateId());
        // Height 0 with weight 1 makes the frame take all the height left under the ad row.
        root.addView(storeFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        StoreFragment store = StoreFragment.newInstance("Example store");
        store.setPresenter(new StorePresenter(this, store));
        getSupportFragmentManager().beginTransaction().add(storeFrame.getId(), store).commit();

        contentAd = new ContentAd(this, ContentAd.CONTENT);
        contentAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adTitle.setText(contentAd.getCampaign().getTitle());
                ContentAd.displayImage(contentAd.getCampaign().getIcon(), adIcon);
                // registerView is called only once the campaign has loaded and its title and icon
                // are in the row.
                contentAd.registerView(adRow);
            }

            @Override
            public void onError(AdError error) {
                adTitle.setText(error.toString());
            }

            @Override
            public void onAdClicked() {
            }
        });
        contentAd.loadAd();
    }
}

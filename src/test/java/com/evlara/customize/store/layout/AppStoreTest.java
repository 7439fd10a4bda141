/*
 * Walks through the example store screen. With the server held, the loading overlay shows and the
 * header ad's section hides; once released, the HOT row fills with six items and the first tab's
 * list with nine. It then checks the list's view types, that an item click opens a market page
 * through CampaignHandler, that scrolling to the end loads more, tab switching, and that the back
 * button finishes the activity.
 */
package com.evlara.customize.store.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evlara.customize.engine.CampaignHandler;
import com.evlara.customize.example.StoreExampleActivity;
import com.evlara.customize.overlay.LoadingOverlay;
import com.evlara.customize.store.StoreResources.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testing.Await;
import testing.Singletons;
import testing.WithAdServer;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest extends WithAdServer {

    @Test
    public void storeShowsHotRowAndPagedTabs() {
        // Resets CampaignHandler and LoadingOverlay so handler and overlay state from other tests
        // cannot leak in.
        Singletons.reset(CampaignHandler.class, LoadingOverlay.class);
        // the answers come once the screen is up, as over a network
        server.hold();
        StoreExampleActivity activity = Robolectric.buildActivity(StoreExampleActivity.class).setup().get();
        View loading = activity.findViewById(ResourceIds.loadingOverlayId);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // the header's ad has no network to come from: its section hides
        assertEquals(View.GONE, activity.findViewById(ResourceIds.adCaption).getVisibility());

        server.release();
        RecyclerView hot = activity.findViewById(ResourceIds.hotListId);
        // Waiting for the HOT row also gives the overlay time to hide before the next check.
        Await.until(() -> hot.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, loading.getVisibility());

        ViewPager pager = activity.findViewById(ResourceIds.pagerId);
        StoreFragment games = (StoreFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Nine items: eight entries of view type 1 and a last entry of type 2.
        Await.until(() -> games.adapter.getItemCount() == 9);
        for (int i = 0; i < 8; i++) {
            assertEquals(1, games.adapter.getItemViewType(i));
        }
        assertEquals(2, games.adapter.getItemViewType(8));

        // an item's click goes to CampaignHandler, which opens its market page
        RecyclerView.ViewHolder first = games.recycler.findViewHolderForAdapterPosition(0);
        first.itemView.findViewById(ResourceIds.coverId).performClick();
        // The data is checked only by prefix, since which app comes first depends on the server's
        // list.
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example."));

        // scrolled to the end, the next page comes
        games.recycler.smoothScrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> games.adapter.getItemCount() == 12);

        // The game tab moves the pager to page 1 and marks itself selected; the app tab returns it
        // to page 0.
        activity.findViewById(ResourceIds.gameTabId).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(ResourceIds.gameTabId).isSelected());
        activity.findViewById(ResourceIds.appTabId).performClick();
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(ResourceIds.backButtonId).performClick();
        assertTrue(activity.isFinishing());
    }
}

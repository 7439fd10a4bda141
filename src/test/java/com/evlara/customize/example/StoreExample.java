package com.evlara.customize.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlara.customize.store.StoreResources.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import stubs.AdServer;
import testing.Await;

/**
 * Runs the example against the ad server stand-in, as the README says, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreExample {
    @Test
    public void run() throws Exception {
        AdServer ads = new AdServer(new File("stubs/server"));
        ads.start("ads.evlara.example", 8642);
        // the answers come once the screen is up, as over a network
        ads.hold();
        try {
            StoreExampleActivity activity = Robolectric.buildActivity(StoreExampleActivity.class).setup().get();
            ads.release();
            RecyclerView hot = activity.findViewById(ResourceIds.hotListId);
            Await.until(() -> activity.adTitle.getText().length() > 0 && hot.getAdapter().getItemCount() == 6);
            // the pages' lists come after the HOT row; frames lay them out
            for (int i = 0; i < 8; i++) {
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            System.out.println("Screen of the example:");
            print(activity.getWindow().getDecorView());
        } finally {
            ads.stop();
        }
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

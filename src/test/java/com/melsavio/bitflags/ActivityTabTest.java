/*
 * Starts the tab activity and checks that it opens on tab 0. Each of its four tags must hold an
 * intent that names its activity, and that activity must start from that intent.
 */
package com.melsavio.bitflags;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class ActivityTabTest {
    @Test
    public void launcherShowsFourTabsThatOpenTheirActivities() {
        ActivityTab tabs = Robolectric.buildActivity(ActivityTab.class).setup().get();
        TabHost host = tabs.getTabHost();
        assertEquals(0, host.getCurrentTab());
        String[] tags = {"one", "two", "three", "four"};
        Class<?>[] activities = {EarnActivity.class, BonusActivity.class, AffiliateActivity.class, PayoutActivity.class};
        // Tags and activities are paired by index, so "one" must open EarnActivity and "four"
        // PayoutActivity. Reordering one array without the other breaks the pairing.
        for (int i = 0; i < 4; i++) {
            // Shadow.extract reaches Robolectric's shadow of the TabSpec, which exposes the intent
            // the spec was given as content.
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getSpecByTag(tags[i]));
            Intent intent = spec.getContentAsIntent();
            assertEquals(activities[i].getName(), intent.getComponent().getClassName());
            Activity child = Robolectric.buildActivity(activities[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals(activities[i], child.getClass());
        }
    }
}

package com.melsavio.bitflags;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evlara.customize.AdActivity;

import java.io.File;
import java.util.HashSet;

import stubs.AdServer;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class EarnActivityTest {

    /**
     * The toast uses a custom layout, so its text is read from the view with id R.id.text rather
     * than from the toast itself.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void rightPickPaysAndCountsWrongPickPaysNothing() {
        User u = Memory.getInstance().getUser();
        u.satoshi = 0;
        u.clicks = 0;
        EarnActivity earn = Robolectric.buildActivity(EarnActivity.class).setup().get();
        Memory m = Memory.getInstance();
        // winnerPosition indexes f1..f4 in order, so a value of 2 makes f3 the flag the screen
        // names.
        Flag winner = new Flag[]{m.f1, m.f2, m.f3, m.f4}[m.winnerPosition];
        assertEquals(winner.name, earn.flagNameView.getText().toString());

        earn.flagButtons[m.winnerPosition].performClick();
        assertEquals(65, u.satoshi);
        assertEquals(1, u.clicks);
        assertEquals("+65 satoshi!", toastText());

        // Adding 1 modulo 4 always selects a different button, so this pick is wrong whatever the
        // winner is. For example, winner 3 leads to button 0.
        earn.flagButtons[(m.winnerPosition + 1) % 4].performClick();
        assertEquals(65, u.satoshi);
        assertEquals(1, u.clicks);
        assertEquals("Wrong flag!", toastText());
    }

    @Test
    public void anInterstitialShowsAfterTheFifthRound() throws Exception {
        AdServer ads = new AdServer(new File("stubs/server"));
        try {
            ads.start("ads.evlara.example", 8642);
            EarnActivity earn = Robolectric.buildActivity(EarnActivity.class).setup().get();
            // Four clicks on button 0 play four rounds whether they win or lose, and no activity
            // may have started after them.
            for (int i = 0; i < 4; i++) {
                earn.flagButtons[0].performClick();
            }
            // The condition is already true, so this only idles the main looper once, letting
            // pending work run before the check.
            Await.until(() -> true);
            assertEquals(null, shadowOf(earn).getNextStartedActivity());
            earn.flagButtons[0].performClick();
            Await.until(() -> shadowOf(earn.getApplication()).peekNextStartedActivity() != null);
            assertEquals(AdActivity.class.getName(), shadowOf(earn.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ads.stop();
        }
    }

    @Test
    public void everyRoundHasFourDifferentFlags() {
        EarnActivity earn = Robolectric.buildActivity(EarnActivity.class).setup().get();
        Memory m = Memory.getInstance();
        for (int i = 0; i < 20; i++) {
            earn.flagButtons[0].performClick();
            // Each flag's id goes into the set, and a size of 4 proves that no flag repeats within
            // the round.
            HashSet<Integer> ids = new HashSet<>();
            for (Flag f : new Flag[]{m.f1, m.f2, m.f3, m.f4}) {
                ids.add(f.id);
            }
            assertEquals(4, ids.size());
        }
    }
}

/*
 * Fills the shared user's id, referral count and earnings, starts the activity, then reads them
 * from its views. The code view prefixes the id with "AZ", so id "1001" shows as "AZ1001".
 */
package com.melsavio.bitflags;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AffiliateActivityTest {
    @Test
    public void showsReferralsEarningsAndCode() {
        User u = Memory.getInstance().getUser();
        u.id = "1001";
        u.nRef = 3;
        u.refEarn = 120;
        AffiliateActivity a = Robolectric.buildActivity(AffiliateActivity.class).setup().get();
        assertEquals("3", a.nrefView.getText().toString());
        assertEquals("120", a.nearnView.getText().toString());
        assertEquals("YOUR CODE:\nAZ1001", a.codeView.getText().toString());
    }
}

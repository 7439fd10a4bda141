package com.melsavio.bitflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BitFlagsServer;
import testing.WithBitFlagsServer;


@RunWith(RobolectricTestRunner.class)
public class PayoutActivityTest extends WithBitFlagsServer {
    static final String GOOD = "1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNa";
    PayoutActivity payout;
    User u;

    @Before
    public void signIn() {
        u = Memory.getInstance().getUser();
        u.id = "1001";
        u.email = "player@mail.example";
        u.verified = true;
        u.satoshi = 20000;
        u.totalPending = 0;
        payout = Robolectric.buildActivity(PayoutActivity.class).setup().get();
    }

    /**
     * tier 0..3 selects one of the four redeem buttons. The fields are filled in the latest
     * dialog, so the click has to open a new dialog first.
     */
    private String redeem(int tier, String address, String confirm) {
        new TextView[]{payout.redeem1B, payout.redeem2B, payout.redeem3B, payout.redeem4B}[tier].performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.btcText)).setText(address);
        ((EditText) d.findViewById(R.id.confirmText)).setText(confirm);
        d.findViewById(R.id.dialogOk).performClick();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void eachTierOpensItsDialog() {
        // The tiers are 7500, 15000, 30000 and 75000 satoshi, with bonuses of 0, 150, 500 and
        // 1000. The amounts are shown with a dot between thousands.
        String[] texts = {"7.500 satoshi\n+ 0 bonus", "15.000 satoshi\n+ 150 bonus", "30.000 satoshi\n+ 500 bonus", "75.000 satoshi\n+ 1000 bonus"};
        int[] images = {R.drawable.pay_settemezzo, R.drawable.pay_quindici, R.drawable.pay_trenta, R.drawable.pay_settantacinque};
        TextView[] buttons = {payout.redeem1B, payout.redeem2B, payout.redeem3B, payout.redeem4B};
        for (int i = 0; i < 4; i++) {
            buttons[i].performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(texts[i], ((TextView) d.findViewById(R.id.rewardView)).getText().toString());
            ImageView img = (ImageView) d.findViewById(R.id.imgView);
            assertEquals(images[i], shadowOf(img.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void checksComeInTheCodesOrder() {
        // Each case passes every check expected before it, so the messages follow the order the
        // activity checks in: verification, funds, empty address, matching fields, validity. For
        // instance, tier 2 costs 30000 against 20000 held, so it fails on funds before the address
        // is read.
        u.verified = false;
        assertEquals("Verify your email addess before requesting payments!", redeem(0, GOOD, GOOD));
        u.verified = true;
        assertEquals("Insufficient funds!", redeem(2, GOOD, GOOD));
        assertEquals("Address cannot be empty!", redeem(0, "", GOOD));
        assertEquals("Address don't match!", redeem(0, GOOD, "bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq"));
        // Replacing the last character makes an address that fails validation while the two fields
        // still match.
        String bad = GOOD.substring(0, GOOD.length() - 1) + "b";
        assertEquals("BTC address is not valid!", redeem(0, bad, bad));
        // None of the rejected requests may debit the balance or reach the server.
        assertEquals(20000, u.satoshi);
        assertEquals(0, server.pendingWithdrawals("1001").size());
    }

    @Test
    public void aFailedRequestEndsTheWait() throws Exception {
        server.stop();
        server = null;
        assertEquals("BTC address is not valid!", redeem(0, GOOD, GOOD));
        assertEquals(20000, u.satoshi);
        startBitFlagsServer();
    }

    @Test
    public void successfulPayoutGoesPending() {
        int before = server.pendingWithdrawals("1001").size();
        assertEquals("Succesfull!", redeem(1, GOOD, GOOD));
        // Tier 1 is 15000 plus a 150 bonus, so pending becomes 15150. The balance drops only by
        // the 15000 (20000 to 5000), and the server records 15000.
        assertEquals(15150, u.totalPending);
        assertEquals(5000, u.satoshi);
        BitFlagsServer.Withdrawal w = server.pendingWithdrawals("1001").get(before);
        assertEquals(15000, w.amount);
        assertEquals(GOOD, w.address);
        assertEquals("player@mail.example", w.email);
    }

    @Test
    public void infoDialogLinksToPaytoshi() {
        payout.infoT.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.infoView)).getText().toString().contains("PAYMENT STATUS"));
        d.findViewById(R.id.paytoshiB).performClick();
        // The Paytoshi button must start a view activity on that site's URL.
        assertEquals("http://paytoshi.org", shadowOf(payout).getNextStartedActivity().getDataString());
    }
}

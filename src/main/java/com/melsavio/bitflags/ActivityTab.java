/*
 * Builds the main screen as a four-tab host: each tab shows an icon with an empty text label and
 * hosts one of the Earn, Bonus, Affiliate and Payout activities, started through an explicit
 * Intent.
 */
package com.melsavio.bitflags;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class ActivityTab extends TabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabHost mTabHost = getTabHost();

        // Tabs keep the order of the addTab calls, so index 0 is this Earn tab; the strings "one"
        // to "four" are only tab tags and are not displayed.
        mTabHost.addTab(mTabHost.newTabSpec("one")
                .setIndicator("",getResources().getDrawable(R.drawable.earnicon))
                .setContent(new Intent(this,EarnActivity.class)));

        mTabHost.addTab(mTabHost.newTabSpec("two")
                .setIndicator("",getResources().getDrawable(R.drawable.bonusicon))
                .setContent(new Intent(this,BonusActivity.class)));

        mTabHost.addTab(mTabHost.newTabSpec("three")
                .setIndicator("",getResources().getDrawable(R.drawable.shareicon))
                .setContent(new Intent(this,AffiliateActivity.class)));

        mTabHost.addTab(mTabHost.newTabSpec("four")
                .setIndicator("",getResources().getDrawable(R.drawable.payicon))
                .setContent(new Intent(this,PayoutActivity.class)));

        mTabHost.setCurrentTab(0);

    }
}

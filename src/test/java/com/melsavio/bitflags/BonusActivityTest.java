package com.melsavio.bitflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.jirbo.adcolony.AdColonyAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Await;
import testing.WithBitFlagsServer;

@RunWith(RobolectricTestRunner.class)
public class BonusActivityTest extends WithBitFlagsServer {
    BonusActivity bonus;

    @Before
    public void open() {
        bonus = Robolectric.buildActivity(BonusActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the launch caused
     * by the latest click only.
     */
    private String opened() {
        return shadowOf(bonus).getNextStartedActivity().getDataString();
    }

    @Test
    public void videoBonusPaysAndTheServerRecordsIt() {
        User u = Memory.getInstance().getUser();
        u.id = "2002";
        u.satoshi = 10;
        bonus.sponsorQ1.performClick();
        assertEquals(55, u.satoshi);
        Await.until(() -> server.bonusCount("2002") == 1);
        bonus.sponsorQ1.performClick();
        assertEquals(100, u.satoshi);
        Await.until(() -> server.bonusCount("2002") == 2);
        // an attempt whose video was not shown pays nothing
        bonus.listener.onAdColonyAdAttemptFinished(new AdColonyAd());
        assertEquals(100, u.satoshi);
    }

    @Test
    public void rateAndShareDialogsOpen() {
        bonus.sponsorB1.performClick();
        // getLatestDialog returns the dialog opened by the last click, so the second check reads
        // the share dialog and not the rate one.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rewardView)).getText().toString().contains("Rate"));
        bonus.sponsorB2.performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rewardView)).getText().toString().contains("Share"));
    }

    @Test
    public void linksOpen() {
        bonus.OtherApp.performClick();
        assertEquals("market://search?q=pub:ExampleDev", opened());
        bonus.tw.performClick();
        assertEquals("http://short.example/twitter", opened());
        bonus.gp.performClick();
        assertEquals("http://short.example/googleplus", opened());
    }

    @Test
    public void facebookOpensTheAppWhenInstalled() {
        bonus.fb.performClick();
        assertEquals(BonusActivity.FACEBOOK_URL, opened());
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        fb.versionCode = 3002850;
        shadowOf(bonus.getPackageManager()).installPackage(fb);
        bonus.fb.performClick();
        assertEquals("fb://facewebmodal/f?href=" + BonusActivity.FACEBOOK_URL, opened());
    }

    @Test
    public void youtubeFallsBackToItsShortLink() {
        // checkActivities(true) makes starting an intent fail when no activity resolves it. Only
        // the short YouTube link has a browser registered, so the click has to end on that link.
        shadowOf(bonus.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(bonus.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://short.example/youtube")), browser);
        bonus.yt.performClick();
        assertEquals("http://short.example/youtube", opened());
    }
}

/*
 * Runs the bonus tab, where every wired button and social icon goes through one onClick dispatch
 * on view id that opens a dialog, plays an AdColony rewarded video, or launches an outside app or
 * web page. Videos come from the field ad, which the listener built in initAdColony replaces after
 * each attempt. A video that was shown and not skipped reports the bonus to the server with the
 * user id from Memory and adds 45 to the local balance.
 */
package com.melsavio.bitflags;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.customize.interstitial.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;

public class BonusActivity extends AppCompatActivity implements View.OnClickListener {

    Typeface fontRegular;

    Button sponsorB1;
    Button sponsorB2;
    Button OtherApp;
    Button sponsorQ1;
    Button sponsorQ2;

    ImageButton fb;
    ImageButton tw;
    ImageButton gp;
    ImageButton yt;

    LinearLayout l1;

    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";  // Replace this with your app ID
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID"; // Replace with your zone ID

    /**
     * Next rewarded video to play when sponsorQ1 is tapped.
     */
    AdColonyV4VCAd ad;
    AdColonyAdListener listener;

    InterstitialAd mInterstitialAd;

    Context mContext;

    public static String FACEBOOK_URL = "https://www.facebook.com/ExamplePage";
    public static String FACEBOOK_PAGE_ID = "ExamplePage";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        getSupportActionBar().hide();

        mContext = this;

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        fontRegular = Typeface.createFromAsset (getAssets(), "fonts/montReg.ttf");

        sponsorB1 = (Button) findViewById(R.id.sponsorB1);
        sponsorB2 = (Button) findViewById(R.id.shareB);
        OtherApp = (Button) findViewById(R.id.otherApps);

        sponsorQ1 = (Button) findViewById(R.id.sponsorQ1);
        sponsorQ2 = (Button) findViewById(R.id.sponsorQ2);

        l1 = (LinearLayout) findViewById(R.id.layoutBonus1);

        fb = (ImageButton) findViewById(R.id.fb);
        tw = (ImageButton) findViewById(R.id.tw);
        gp = (ImageButton) findViewById(R.id.gp);
        yt = (ImageButton) findViewById(R.id.yt);

        sponsorB1.setTypeface(fontRegular);
        sponsorB2.setTypeface(fontRegular);
        sponsorB2.setTypeface(fontRegular);
        sponsorQ1.setTypeface(fontRegular);
        sponsorQ2.setTypeface(fontRegular);
        OtherApp.setTypeface(fontRegular);


        sponsorB1.setOnClickListener(this);
        sponsorQ1.setOnClickListener(this);

        sponsorB2.setOnClickListener(this);

        fb.setOnClickListener(this);
        tw.setOnClickListener(this);
        gp.setOnClickListener(this);
        yt.setOnClickListener(this);

        OtherApp.setOnClickListener(this);

        // Must run before the ad is built, because it is what assigns listener; swapping the two
        // lines would pass a null listener to the first ad.
        initAdColony();

        ad = new AdColonyV4VCAd( ZONE_ID ).withListener( listener );

    }


    @Override
    public void onClick(View v) {
        // The sponsorB2 button carries the id shareB, so its taps land in the dialogShare branch
        // below.
        if(v.getId() == R.id.sponsorB1){
            dialogRev();

        } else if(v.getId() == R.id.sponsorQ1){
            // Only starts playback; whether a reward is granted is decided later in
            // onAdColonyAdAttemptFinished.
            ad.show();
        } else if(v.getId() == R.id.shareB){

            dialogShare();

        }else if(v.getId() == R.id.otherApps){

            // Tries the store app's market: search first; when no activity can handle that scheme,
            // the same search is opened over https.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://search?q=pub:ExampleDev"));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // no app store: its web page
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/search?q=pub:ExampleDev"));
                startActivity(i);
            }

        } else if (v.getId() == R.id.fb) {

            // The URI comes from getFacebookPageURL, so it is an app deep link when the Facebook
            // app is installed and the plain page URL otherwise.
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            String facebookUrl = getFacebookPageURL(this);
            facebookIntent.setData(Uri.parse(facebookUrl));
            startActivity(facebookIntent);

        } else if (v.getId() == R.id.yt) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Pinning the YouTube package makes startActivity throw ActivityNotFoundException
                // when that app is absent, which sends control to the short-link fallback.
                intent.setPackage("com.google.android.youtube");
                intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://short.example/youtube"));
                startActivity(i);
            }

        } else if (v.getId() == R.id.tw) {
            // The tw and gp icons open fixed short links through any handler of ACTION_VIEW, with
            // no app-specific attempt first.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://short.example/twitter"));
            startActivity(browserIntent);

        } else if (v.getId() == R.id.gp) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://short.example/googleplus"));
            startActivity(browserIntent);
        }

    }

    /**
     * Picks the URI form from the installed Facebook app: if the package lookup throws
     * NameNotFoundException, the app is absent and FACEBOOK_URL is returned as is. Otherwise the
     * version code decides, so a code at or above the threshold yields the facewebmodal link
     * wrapping FACEBOOK_URL, and a lower code yields the page link built from FACEBOOK_PAGE_ID.
     */
    public String getFacebookPageURL(Context context) {
        String url;
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { // newer versions of fb app
                url = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { // older versions of fb app
                url = "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            url =  FACEBOOK_URL; // normal web url
        }
        return url;
    }



    /**
     * Returning true for back keeps the bonus tab from closing when back is pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void initAdColony(){

        // Registers the app id and the one zone id with AdColony; every ad object in this class is
        // built for that same zone.
        AdColony.configure(this, "version:1.0,store:google", APP_ID , ZONE_ID );

        listener = new AdColonyAdListener(){

            @Override public void onAdColonyAdStarted(AdColonyAd ad) {   }

            @Override
            public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
                // put unlimited bonus, only for a video that was shown and not skipped
                if (ad.shown() && !ad.skipped()) {
                    Log.d("ADAD", "SUCCESS ");

                    // Reports the bonus through SSLRequest with the PUTBONUS tag, the endpoint and
                    // an id parameter holding the current user's id.
                    new SSLRequest().execute("PUTBONUS",
                            "https://bitflags.example/BITFLAGS/PutUnlimitedBonus.php",
                            "id="+Memory.getInstance().getUser().id);

                    // The local balance rises by 45 straight away; this line does not wait for or
                    // depend on the result of the request above.
                    Memory.getInstance().getUser().satoshi+=45;
                }

                // The callback parameter named ad hides the field, hence the qualified name; the
                // replacement happens after every attempt, shown or skipped, so the next sponsorQ1
                // tap plays a fresh ad object.
                BonusActivity.this.ad = new AdColonyV4VCAd(ZONE_ID).withListener(listener);
            }

        };
    }
    /**
     * Opens the review dialog and applies the shared regular font to its rewardView.
     */
    public void dialogRev(){

        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog_rev);

        TextView rewardView = (TextView) dialog.findViewById(R.id.rewardView);
        rewardView.setTypeface(fontRegular);


        dialog.show();
    }

    /**
     * Works like dialogRev, but inflates custom_dialog_share.
     */
    public void dialogShare(){

        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog_share);

        TextView rewardView = (TextView) dialog.findViewById(R.id.rewardView);
        rewardView.setTypeface(fontRegular);


        dialog.show();
    }
}

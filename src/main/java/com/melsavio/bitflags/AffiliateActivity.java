/*
 * Shows the referral tab: a banner ad, plus the current user's referral count, referral earnings
 * and referral code, all read from the Memory singleton. These values are set only in onCreate, so
 * the screen does not update them while the activity stays alive.
 */
package com.melsavio.bitflags;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AffiliateActivity extends AppCompatActivity {

    TextView refView, earnView ;
    TextView nrefView, nearnView, codeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate);
        getSupportActionBar().hide();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Typeface fontRegular = Typeface.createFromAsset (getAssets(), "fonts/montReg.ttf");
        Typeface.createFromAsset (getAssets(), "fonts/montBold.ttf");

        refView = (TextView) findViewById(R.id.refView);
        earnView = (TextView) findViewById(R.id.earnView);
        nrefView = (TextView) findViewById(R.id.nrefView);
        nearnView = (TextView) findViewById(R.id.nearnView);
        codeView = (TextView) findViewById(R.id.codeView);

        refView.setTypeface(fontRegular);
        nearnView.setTypeface(fontRegular);
        earnView.setTypeface(fontRegular);
        nrefView.setTypeface(fontRegular);
        codeView.setTypeface(fontRegular);


        // Concatenating with "" turns each value into its string form before it reaches setText.
        nrefView.setText(""+Memory.getInstance().getUser().nRef);
        nearnView.setText(""+Memory.getInstance().getUser().refEarn);
        // The code shown is "AZ" followed directly by the user id, on the line after the label;
        // for example, id 57 is shown as AZ57.
        codeView.setText("YOUR CODE:\nAZ"+Memory.getInstance().getUser().id);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Returning true consumes the back key, so back does nothing on this tab; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

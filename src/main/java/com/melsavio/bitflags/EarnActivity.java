/*
 * A flag-guessing screen: each round shows four flag images and the name of one of them, and a tap
 * on the matching flag adds the round's reward to the user's satoshi count. Round state lives in
 * the Memory singleton; newRound has it generate a case and then reads the four flags, the winning
 * position and the reward from it, and onClick reads the same state, so a round must be set up
 * before any tap. A banner ad loads on creation, an interstitial shows every fifth round, and the
 * back key is swallowed.
 */
package com.melsavio.bitflags;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EarnActivity extends AppCompatActivity implements View.OnClickListener {

    Typeface fontRegular, fontBold;
    TextView satoshiView, flagNameView;
    ImageButton[] flagButtons;
    /**
     * Counts rounds started; newRound tests it before incrementing, so the interstitial comes
     * before rounds 6, 11, 16 and so on.
     */
    int rounds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn);
        getSupportActionBar().hide();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        fontRegular = Typeface.createFromAsset(getAssets(), "fonts/montReg.ttf");
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/montBold.ttf");

        satoshiView = (TextView) findViewById(R.id.satoshiView);
        flagNameView = (TextView) findViewById(R.id.flagNameView);
        satoshiView.setTypeface(fontRegular);
        flagNameView.setTypeface(fontBold);

        flagButtons = new ImageButton[]{(ImageButton) findViewById(R.id.flag1B), (ImageButton) findViewById(R.id.flag2B),
                (ImageButton) findViewById(R.id.flag3B), (ImageButton) findViewById(R.id.flag4B)};
        for (ImageButton b : flagButtons) {
            b.setOnClickListener(this);
        }

        // Sets up the first round so the buttons and Memory's winner are in place before the first
        // tap.
        newRound();
    }

    // each round is a new case: four flags, the winner's name to find
    void newRound() {
        // an interstitial every fifth round; an InterstitialAd shows once, so each is new
        if (rounds > 0 && rounds % 5 == 0) {
            new AdEvlara(this).show();
        }
        rounds++;
        Memory m = Memory.getInstance();
        m.generateCase();
        // The order matches flagButtons, so the winner's index here is also the index of the
        // button to tap.
        Flag[] round = {m.f1, m.f2, m.f3, m.f4};
        for (int i = 0; i < 4; i++) {
            flagButtons[i].setImageResource(round[i].image);
        }
        flagNameView.setText(round[m.winnerPosition].name);
        satoshiView.setText(m.getUser().satoshi + " satoshi");
    }

    @Override
    public void onClick(View v) {
        Memory m = Memory.getInstance();
        // The tapped view's index in flagButtons, 0 to 3; a view that is not in the array gives
        // -1.
        int picked = java.util.Arrays.asList(flagButtons).indexOf(v);
        if (picked == m.winnerPosition) {
            // currentReward is read before newRound replaces the case, so the amount added and
            // shown is this round's.
            m.getUser().satoshi += m.currentReward;
            m.getUser().clicks++;
            showToast(R.layout.custom_toast_success, "+" + m.currentReward + " satoshi!");
        } else {
            showToast(R.layout.custom_toast_fail, "Wrong flag!");
        }
        // A new round follows every tap, right or wrong.
        newRound();
    }

    private void showToast(int layoutId, String message) {
        View layout = getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);
        text.setTypeface(fontRegular);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it does not close the screen; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

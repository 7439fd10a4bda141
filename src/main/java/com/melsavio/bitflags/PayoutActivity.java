/*
 * Screen where the user redeems their satoshi balance at one of four fixed tiers. onCreate loads a
 * banner ad, applies fonts, routes the four redeem buttons and the info text to onClick, and shows
 * totals from the shared Memory user. A tier button opens showCustomDialog, which stores the base
 * amount and the bonus-inclusive amount. On OK it checks verification, balance and the two address
 * fields, then sends a withdraw request through SSLRequest and waits for Memory.out to be filled.
 * A reply of "1" moves the bonus-inclusive amount to pending and deducts the base amount from the
 * balance.
 */
package com.melsavio.bitflags;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayoutActivity extends AppCompatActivity implements View.OnClickListener {
    Context mContext;
    TextView totalView,pendingView,totalNView,pendingNView,infoT;
    TextView redeem1View,redeem2View,redeem3View,redeem4View;
    Button redeem1B,redeem2B,redeem3B,redeem4B;
    Typeface fontRegular,fontBold;

    /**
     * rw is the amount credited to pending, bonus included. rwd is the base tier amount, checked
     * against the balance and sent as import. Both are set each time showCustomDialog runs.
     */
    int rw =0;
    int rwd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);
        getSupportActionBar().hide();
        mContext = this;
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The ad request is built with default settings.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        fontRegular = Typeface.createFromAsset(getAssets(),  "fonts/montReg.ttf");
        fontBold = Typeface.createFromAsset(getAssets(),  "fonts/montBold.ttf");

        infoT = (TextView)findViewById(R.id.infoT);
        totalView = (TextView)findViewById(R.id.totalView);
        totalNView = (TextView)findViewById(R.id.totalNView);
        pendingView = (TextView)findViewById(R.id.pendingView);
        pendingNView = (TextView)findViewById(R.id.pendingNView);
        redeem1View = (TextView)findViewById(R.id.redeem1View);
        redeem2View = (TextView)findViewById(R.id.redeem2View);
        redeem3View = (TextView)findViewById(R.id.redeem3View);
        redeem4View = (TextView)findViewById(R.id.redeem4View);
        redeem1B = (Button)findViewById(R.id.redeem1B);
        redeem2B = (Button)findViewById(R.id.redeem2B);
        redeem3B = (Button)findViewById(R.id.redeem3B);
        redeem4B = (Button)findViewById(R.id.redeem4B);

        totalView.setTypeface(fontRegular);
        totalNView.setTypeface(fontRegular);
        pendingView.setTypeface(fontRegular);
        pendingNView.setTypeface(fontRegular);
        redeem1View.setTypeface(fontRegular);
        redeem2View.setTypeface(fontRegular);
        redeem3View.setTypeface(fontRegular);
        redeem4View.setTypeface(fontRegular);
        redeem1B.setTypeface(fontRegular);
        redeem2B.setTypeface(fontRegular);
        redeem3B.setTypeface(fontRegular);
        redeem4B.setTypeface(fontRegular);
        infoT.setTypeface(fontRegular);

        redeem1B.setOnClickListener(this);
        redeem2B.setOnClickListener(this);
        redeem3B.setOnClickListener(this);
        redeem4B.setOnClickListener(this);
        infoT.setOnClickListener(this);

        // Concatenating with "" turns the numeric user fields into text for the labels.
        totalNView.setText("" + Memory.getInstance().getUser().totalWithdraw);
        pendingNView.setText(""+Memory.getInstance().getUser().totalPending);

    }

    // form-encodes a request parameter value
    private static String encodeParam(String value){
        if (value == null){
            return String.valueOf(value);
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e){
            return value;
        }
    }

    /**
     * Expects reward to be 7500, 15000, 30000 or 75000. Any other value leaves the label and image
     * at their layout defaults and keeps rw from the previous dialog, while rwd still takes the
     * new value.
     */
    public void showCustomDialog(int reward){
        rwd = reward;
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog);


        TextView rewardView = (TextView)dialog.findViewById(R.id.rewardView);
        rewardView.setTypeface(fontRegular);
        TextView bctView = (TextView)dialog.findViewById(R.id.btcView);
        bctView.setTypeface(fontRegular);
        TextView confirmView = (TextView)dialog.findViewById(R.id.confirmView);
        confirmView.setTypeface(fontRegular);
        final EditText btcText = (EditText)dialog.findViewById(R.id.btcText);
        btcText.setTypeface(fontRegular);
        final EditText confirmText = (EditText)dialog.findViewById(R.id.confirmText);
        confirmText.setTypeface(fontRegular);

        ImageView img = (ImageView)dialog.findViewById(R.id.imgView);


        // Each tier sets rw to the base plus its bonus; for example, 15000 + 150 gives 15150 and
        // 75000 + 1000 gives 76000.
        if (reward == 7500){
            rewardView.setText("7.500 satoshi" + "\n" + "+ " + 0 + " bonus");
            rw = 7500;
            img.setImageResource(R.drawable.pay_settemezzo);
        }
        else if (reward == 15000){
            rewardView.setText("15.000 satoshi" + "\n" + "+ " + 150 + " bonus");
            rw = 15150;
            img.setImageResource(R.drawable.pay_quindici);
        }
        else if (reward == 30000){
            rewardView.setText("30.000 satoshi" + "\n" + "+ " + 500 + " bonus");
            rw = 30500;
            img.setImageResource(R.drawable.pay_trenta);
        }
        else if (reward == 75000){
            rewardView.setText("75.000 satoshi" + "\n" + "+ " + 1000 + " bonus");
            rw = 76000;
            img.setImageResource(R.drawable.pay_settantacinque);
        }

        Button okB = (Button)dialog.findViewById(R.id.dialogOk);
        okB.setTypeface(fontRegular);

        // The listener reads the rw and rwd fields at click time rather than the reward argument,
        // so they reflect the most recently opened dialog.
        okB.setOnClickListener(new View.OnClickListener() {
            // setTextAlignment, used in the not-verified branch below, needs API level 17, which
            // this annotation declares.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.dialogOk:
                        Log.d("RWD",""+rwd);
                        // Checks run in this order: verified email, enough balance, both fields
                        // non-empty, then both fields equal. Each failure shows its own toast and
                        // leaves the dialog open.
                        if (Memory.getInstance().getUser().verified){

                            // The balance is compared with the base amount rwd, not with the
                            // bonus-inclusive rw.
                            if (Memory.getInstance().getUser().satoshi >= rwd){
                                // check btc fields
                                if (!btcText.getText().toString().equals("") && !confirmText.getText().toString().equals("")){
                                    if (btcText.getText().toString().equals(confirmText.getText().toString())){
                                        String id_user = Memory.getInstance().getUser().id;
                                        String email = Memory.getInstance().getUser().email;
                                        // The amount and the clicks count are numbers and are
                                        // appended without encoding. The user id, email and
                                        // address go through encodeParam because they may contain
                                        // reserved characters.
                                        String importo = rwd+"";
                                        String address = btcText.getText().toString();
                                        String signupdate = "OGGI";
                                        String cliks = Memory.getInstance().getUser().clicks + "";
                                        // The call's return value is not read; the result is taken
                                        // from the shared Memory.out instead. The signupdate
                                        // parameter is always the fixed literal shown.
                                        new SSLRequest().execute(new String[]{"PAYOUT","https://bitflags.example/BITFLAGS/Withdraw.php","id="+encodeParam(id_user)+"&email="+encodeParam(email)+"&import="+importo+"&address="+encodeParam(address)+"&clicks="+cliks+"&signupdate="+signupdate});
                                        // Spins on the current thread until out is non-empty.
                                        // Because out is volatile, a write to it from another
                                        // thread becomes visible to this loop.
                                        while (Memory.getInstance().out.equals("")){}
                                        // Only the exact reply "1" counts as success; any other
                                        // non-empty reply is shown as an invalid address.
                                        if (Memory.getInstance().out.equals("1")){
                                            LayoutInflater inflater = getLayoutInflater();
                                            View layout = inflater.inflate(R.layout.custom_toast_success, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
                                            TextView text = (TextView) layout.findViewById(R.id.text);
                                            text.setText("Succesfull!");
                                            text.setTypeface(fontRegular);
                                            Toast toast = new Toast(getApplicationContext());
                                            toast.setGravity(Gravity.BOTTOM, 0, 0);
                                            toast.setDuration(Toast.LENGTH_LONG);
                                            toast.setView(layout);
                                            toast.show();
                                            // Pending grows by rw while the balance shrinks by
                                            // rwd. For the 30000 tier, pending rises by 30500 and
                                            // satoshi falls by 30000.
                                            Memory.getInstance().getUser().totalPending+=rw;
                                            updatePendingBalance();
                                            Memory.getInstance().getUser().satoshi -= rwd;
                                            dialog.dismiss();
                                            // Clearing out makes the next request's wait loop
                                            // block until a fresh reply arrives; without this, the
                                            // next click would read the stale "1".
                                            Memory.getInstance().out = "";
                                        }
                                        else {
                                            LayoutInflater inflater = getLayoutInflater();
                                            View layout = inflater.inflate(R.layout.custom_toast_fail, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
                                            TextView text = (TextView) layout.findViewById(R.id.text);
                                            text.setText("BTC address is not valid!");
                                            text.setTypeface(fontRegular);
                                            Toast toast = new Toast(getApplicationContext());
                                            toast.setGravity(Gravity.BOTTOM, 0, 0);
                                            toast.setDuration(Toast.LENGTH_LONG);
                                            toast.setView(layout);
                                            toast.show();
                                            // Cleared on failure too, so a stale reply cannot
                                            // satisfy the next wait loop.
                                            Memory.getInstance().out = "";
                                        }
                                    }
                                    else {
                                        LayoutInflater inflater = getLayoutInflater();
                                        View layout = inflater.inflate(R.layout.custom_toast_fail, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
                                        TextView text = (TextView) layout.findViewById(R.id.text);
                                        text.setText("Address don't match!");
                                        text.setTypeface(fontRegular);
                                        Toast toast = new Toast(getApplicationContext());
                                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                                        toast.setDuration(Toast.LENGTH_LONG);
                                        toast.setView(layout);
                                        toast.show();
                                    }
                                }
                                else {
                                    LayoutInflater inflater = getLayoutInflater();
                                    View layout = inflater.inflate(R.layout.custom_toast_fail, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
                                    TextView text = (TextView) layout.findViewById(R.id.text);
                                    text.setText("Address cannot be empty!");
                                    text.setTypeface(fontRegular);
                                    Toast toast = new Toast(getApplicationContext());
                                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                                    toast.setDuration(Toast.LENGTH_LONG);
                                    toast.setView(layout);
                                    toast.show();
                                }

                            }
                            else {
                                // satoshi non sufficienti
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.custom_toast_fail, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
                                TextView text = (TextView) layout.findViewById(R.id.text);
                                text.setText("Insufficient funds!");
                                text.setTypeface(fontRegular);
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                            }

                        }
                        else {
                            // email not verified
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast_fail, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
                            TextView text = (TextView) layout.findViewById(R.id.text);
                            text.setText("Verify your email addess before requesting payments!");
                            text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            text.setTypeface(fontRegular);
                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.BOTTOM, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }


                        break;
                }
            }
        }); // set Listener

        dialog.show();
    }

    /**
     * Maps each redeem button to its tier amount and the info text to the payment-status dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.redeem1B:
                showCustomDialog(7500);
                break;
            case R.id.redeem2B:
                showCustomDialog(15000);
                break;
            case R.id.redeem3B:
                showCustomDialog(30000);
                break;
            case R.id.redeem4B:
                showCustomDialog(75000);
                break;
            case R.id.infoT:
                showInfoDialog();

                break;
        }
    }

    /**
     * Refreshes the pending label about 500 ms later from a background thread. The label is
     * updated through runOnUiThread because views may only be changed on the main thread.
     */
    private void updatePendingBalance(){
        Thread timer =new Thread() {
            public void run() {
                try{
                    // wait() needs the caller to own the monitor, which synchronized(this)
                    // provides; otherwise IllegalMonitorStateException is thrown. Here wait(500)
                    // works only as a timed delay.
                    synchronized(this) {
                        wait(500);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pendingNView.setText(""+Memory.getInstance().getUser().totalPending);
                            }
                        });
                    }
                }
                catch(InterruptedException ex){
                    ex.printStackTrace();
                }
            } };



        timer.start();
    }

    /**
     * Consuming the back key keeps Back from leaving this screen; all other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shows fixed payment-status help text and a button that opens an external site in a browser.
     */
    public void showInfoDialog(){
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog_infopay);

        TextView infoView = (TextView)dialog.findViewById(R.id.infoView);
        // Html.fromHtml renders the heading, bold and line-break tags inside the TextView.
        infoView.setText(Html.fromHtml("<html><h3>PAYMENT STATUS</h3>" +
                "<b>PENDING</b>  - The payment hasn't been sent yet;<br>" +
                "<b>COMPLETE</b> - The payment was sent; Wait 24/48 hours to complete the transiction.<br><br>" +
                "For any problem please contact support at <b>support@bitflags.example</b> Don't write bad reviews before contact support.</html>"));

        Button paytoshiB = (Button)dialog.findViewById(R.id.paytoshiB);
        paytoshiB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.paytoshiB:
                        // ACTION_VIEW with an http URI lets the system pick an app that can show
                        // it, normally a browser.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://paytoshi.org"));
                        startActivity(browserIntent);
                        break;
                }
            }
        });

        infoView.setTypeface(fontRegular);
        paytoshiB.setTypeface(fontRegular);

        dialog.show();
    }


}

package com.melsavio.bitflags;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;

import stubs.AdServer;
import stubs.BitFlagsServer;

/**
 * Starts the app under Robolectric, as the README says: the stand-in servers, the manifest's
 * launcher activity, then the current tab's activity (-Dtab=one..four), whose screen it prints and
 * saves to target/screen.png. Its input is a signed-in user (the app has no sign-in of its own).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        BitFlagsServer bitflags = new BitFlagsServer();
        bitflags.start(System.getProperty("javax.net.ssl.trustStore"), 443);
        AdServer ads = new AdServer(new File("stubs/server"));
        ads.start("ads.evlara.example", 8642);
        try {
            User u = Memory.getInstance().getUser();
            u.id = "1001";
            u.email = "player@mail.example";
            u.verified = true;
            u.satoshi = 20000;
            u.nRef = 3;
            u.refEarn = 120;

            // The launch intent comes from the manifest's launcher entry, so the activity class is
            // loaded by name rather than fixed here.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity launcher = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // The cast requires the launcher to be a TabActivity and throws ClassCastException
            // otherwise.
            TabHost host = ((android.app.TabActivity) launcher).getTabHost();
            host.setCurrentTabByTag(System.getProperty("tab", "one"));
            System.out.println("Launcher " + launcher.getClass().getSimpleName() + ", its tabs:");
            for (String tag : new String[]{"one", "two", "three", "four"}) {
                ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getSpecByTag(tag));
                System.out.println("  " + tag + ": " + spec.getContentAsIntent().getComponent().getShortClassName()
                        + (tag.equals(host.getCurrentTabTag()) ? " (current)" : ""));
            }

            // The current spec's intent is turned into a separate activity, so the screen printed
            // and drawn is that tab's own window.
            ShadowTabHost.ShadowTabSpec current = Shadow.extract(shadowOf(host).getCurrentTabSpec());
            Intent intent = current.getContentAsIntent();
            Activity tab = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Screen of " + tab.getClass().getSimpleName() + ":");
            View root = tab.getWindow().getDecorView();
            print(root);

            // 720 by 1280 pixels equals the configured 360 by 640 dp at xhdpi, which doubles each
            // dp. An exact measure and layout give the views their sizes before they are drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            // Under NATIVE graphics mode, draw renders real pixels into this bitmap, which is then
            // written as PNG at quality 100.
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream does not create directories, so the target folder must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } finally {
            ads.stop();
            bitflags.stop();
        }
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  [" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText().toString().replace("\n", " / "));
        } else if (v instanceof ImageView) {
            System.out.println("  [" + v.getClass().getSimpleName() + " " + v.getContext().getResources().getResourceEntryName(v.getId())
                    + (v.getContentDescription() == null ? "" : ": " + v.getContentDescription()) + "]");
        } else if (v.getClass().getName().startsWith("com.google.android.gms")) {
            System.out.println("  [banner ad]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

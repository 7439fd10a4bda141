package com.evlara.customize.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evlara.customize.core.common.crypto.Crypto;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloaded ad images kept in the app's cache folder, one file for each URL.
 */
public class BitmapCache {
    private static File fileFor(Context context, String url) {
        File dir = new File(context.getCacheDir(), "ad_images");
        dir.mkdirs();
        return new File(dir, Crypto.digest(url));
    }

    /**
     * Null when the image has not been stored.
     */
    public static Bitmap load(Context context, String url) {
        File f = fileFor(context, url);
        return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }

    public static void store(Context context, String url, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(fileFor(context, url))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // an image that cannot be kept is downloaded again next time
        }
    }
}

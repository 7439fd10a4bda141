/*
 * Turns a Base64 string into a Bitmap, returning null for null input, for undecodable Base64 or
 * image bytes, or for any other failure.
 */
package com.evlara.customize.util.compat;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapDecoder {

    @SuppressLint("NewApi")
    public synchronized static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap bitmap = null;
        try {
            if (base64 != null) {
                byte[] data = Base64.decode(base64, Base64.DEFAULT);
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return bitmap;
    }

}

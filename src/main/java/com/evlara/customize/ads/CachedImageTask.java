package com.evlara.customize.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evlara.customize.core.sdk.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CachedImageTask extends AsyncTask {

    /**
     * Maps URL to a WeakReference of the Bitmap. It is shared by all instances, filled in
     * showBitmap on the main thread and read in loadBitmap in the background, hence synchronized.
     */
    private static Map bitmapCache = Collections.synchronizedMap(new HashMap());

    /*
     * 以下对给出的 imageView 设置 tag ,以便在完成下载的回调的时候，将其更新！
     */
    private ImageView imageView;
    private String imageUrl;
    private Context context;

    public CachedImageTask(ImageView imageView, String imageUrl) {
        this(imageView, imageUrl, null);
    }

    public CachedImageTask(ImageView imageView, String imageUrl, Bitmap defaultBitmap) {
        this.imageView = imageView;
        // The tag is written before loading starts; a later task for the same view overwrites it,
        // which is what lets showBitmap discard this task's result.
        this.imageView.setTag(-2, imageUrl);
        this.imageUrl = imageUrl;
        this.context = imageView.getContext();

        if (defaultBitmap != null) {
            imageView.setImageBitmap(defaultBitmap);
        }
    }

    /**
     * Returns the whole response body for an HTTP 200 reply, null for any other status or a
     * connect failure, and an empty array if reading fails part-way.
     */
    private static byte[] downloadBytes(String adUrl) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = null;
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(adUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setDoInput(true);
            urlConn.connect();

            if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                urlConn.disconnect();
                return null;
            }

            byte[] buffer = new byte[1024];
            int bytesRead = -1;

            try {
                is = urlConn.getInputStream();
                while ((bytesRead = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, bytesRead);
                }
                baos.flush();

            } catch (IOException e) {
                e.printStackTrace();
                // A body cut short is no image: nothing is decoded or cached.
                baos.reset();
            }
            byte[] b = baos.toByteArray();

            try {
                try {
                    if (is != null)
                        is.close();
                    if (baos != null)
                        baos.close();

                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }

            return b;
        } catch (Exception ex) {
            if (urlConn != null) {
                urlConn.disconnect();
            }
            return null;
        }
    }

    protected void showBitmap(Bitmap[] bitmaps) {
        super.onPostExecute(bitmaps);

        if (imageView != null) {
            Object tag = imageView.getTag(-2);
            // Covers a view reused for another URL: the result is dropped and not cached, e.g. a
            // view first given a.png and then b.png ignores the a.png result when it arrives.
            if (tag != null && tag instanceof String && ((String) tag).equals(imageUrl)) {
                imageView.setImageBitmap(bitmaps[0]);
                imageView.setBackgroundColor(Color.TRANSPARENT);

                // A null bitmap is also stored here; loadBitmap later finds the reference empty
                // and removes the entry.
                bitmapCache.put(imageUrl, new WeakReference(bitmaps[0]));
            }
        }
    }

    /**
     * The params are ignored; the URL always comes from the constructor, so arguments given to
     * execute have no effect.
     */
    protected Bitmap[] loadBitmap(Void... params) {
        Bitmap bitmap = null;

        // 加载可以判断，如果为 file 则直接加载
        String imgUrl = this.imageUrl;
        try {
            // 0、从内存加载,
            WeakReference bitmapReference = (WeakReference) bitmapCache.get(this.imageUrl);
            if (bitmapReference != null) {
                bitmap = (Bitmap) bitmapReference.get();
                if (bitmap != null) {
                    // A live reference skips BitmapCache and the network; a cleared one is removed
                    // so the map does not keep dead entries.
                    return new Bitmap[] { bitmap };
                } else {
                    bitmapCache.remove(this.imageUrl);
                }
            }

            // 1、从缓存加载
            bitmap = BitmapCache.load(context, imgUrl);

            // 2、从网络或文件加载
            if (bitmap == null) {
                if (imgUrl.startsWith("file://")) {
                    imgUrl = imgUrl.substring("file://".length());
                    File f = new File(imgUrl);
                    try (InputStream in = new FileInputStream(f)) {
                        bitmap = BitmapFactory.decodeStream(in, null, null);
                    }
                } else {
                    byte[] btxx = downloadBytes(imgUrl);
                    if(btxx!=null){
                        bitmap = BitmapFactory.decodeByteArray(btxx, 0, btxx.length);
                        // 3、缓存
                        BitmapCache.store(context, imgUrl, bitmap);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(imgUrl + "Error downloading image:" + imgUrl, e);
        }
        return new Bitmap[] { bitmap };
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap();
    }

    @Override
    protected void onPostExecute(Object result) {

        showBitmap((Bitmap[]) result);
    }
}

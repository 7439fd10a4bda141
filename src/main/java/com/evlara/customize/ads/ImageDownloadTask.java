package com.evlara.customize.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evlara.customize.core.view.AdView;
import com.evlara.customize.core.sdk.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class ImageDownloadTask extends AsyncTask {
	private static final String TAG = ImageDownloadTask.class.getSimpleName();

	private final ImageView imageView;
	private final Context context;
	private final AdView adView;

	/**
	 * Exactly one target is set per task: this constructor leaves adView null, and the other
	 * leaves imageView null.
	 */
	public ImageDownloadTask(ImageView imageView) {
		this.imageView = imageView;
		this.context = imageView.getContext();
		this.adView = null;
	}

	public ImageDownloadTask(AdView adView) {
		this.context = adView.getContext();
		this.adView = adView;
		this.imageView = null;
	}

	private static byte[] downloadBytes(String adUrl) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream is = null;
		HttpURLConnection urlConn = null;
		try {
			URL url = new URL(adUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoInput(true);
			urlConn.connect();

			// Any status but 200 gives null, and a connect or URL failure also gives null through
			// the outer catch.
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

			// If the stream never opened, is is null and only the connection is closed.
			try {
				try {
					if (is != null)
						is.close();
					baos.close();
					urlConn.disconnect();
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

	/**
	 * 在主线程显示图片
	 * 
	 * @see AsyncTask#onPostExecute(Object)
	 */
	protected void showBitmap(Bitmap[] bitmaps) {
		super.onPostExecute(bitmaps);

		// The ImageView gets the result even when it is null, while the AdView is only given a
		// non-null bitmap.
		if (imageView != null) {
			imageView.setImageBitmap(bitmaps[0]);

		}

		if (adView != null && bitmaps[0] != null) {
			adView.setBitmap(bitmaps[0]);
		}

	}

	/**
	 * 启动图片加载，TaskPolicy 允许时采用 AsyncTask 的线程池加载，否则普通加载
	 */
	public void startLoad(String[] params) {
		// THREAD_POOL_EXECUTOR lets several loads run at once; plain execute uses AsyncTask's
		// default executor, which runs tasks one after another.
		if (TaskPolicy.useThreadPool((context))) {
			executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}

	/**
	 * 异步加载图片
	 * 
	 * @see AsyncTask#doInBackground(Object[])
	 */
	protected Bitmap[] loadBitmap(String... xx) {
		String imgUrl = xx[0];
		Bitmap bitmap = null;
		try {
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
					// If downloadBytes returned null, btxx.length throws into the catch below, so
					// the result is a null bitmap and nothing is stored.
					bitmap = BitmapFactory.decodeByteArray(btxx, 0, btxx.length);
					// 3、缓存
					BitmapCache.store(context, imgUrl, bitmap);
				}
			}
		} catch (Throwable e) {
			Logger.error(imgUrl + "Error downloading image:" + imgUrl, e);
		}
		return new Bitmap[] { bitmap };
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Only the first parameter is used, and it is taken as the image URL.
		return loadBitmap((String) params[0]);
	}

	@Override
	protected void onCancelled() {
		// After a cancel, AsyncTask calls this instead of onPostExecute, so no bitmap is shown.
		super.onCancelled();

	}

	@Override
	protected void onPostExecute(Object result) {

		showBitmap((Bitmap[]) result);
	}
}

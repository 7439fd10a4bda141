package com.evlara.customize.a.report;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.evlara.customize.ads.AdTracker;

import java.util.Map;

/**
 * 数据上报
 *
 */
public class ReportTask extends AsyncTask<Void, Void, String> {

    /**
     * Package-visible so NotifyRunnable can reach it; may be null, in which case neither onStart
     * nor onReport is delivered.
     */
    ReportCallback callback;

    private Context context;
    private Map params;

    public ReportTask(Context context, ReportCallback callback, Map params) {
        this.context = context;
        this.callback = callback;
        this.params = params;
    }

    /**
     * 获取服务端返回数据
     */
    private String fetch() {
        // Any exception from the request leaves this empty, so onReport receives "" rather than
        // null.
        String content = "";
        try {
            // onStart is posted to the main looper, so it runs on the UI thread and is not ordered
            // against the request that follows.
            notifyStart();
            content = AdTracker.requestAd(context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    private void notifyStart() {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new NotifyRunnable(this));
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetch();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onReport(result);
        }

    }
}

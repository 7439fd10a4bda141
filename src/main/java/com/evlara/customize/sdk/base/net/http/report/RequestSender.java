/*
 * Builds one JSON request from the slot, placement, versions, report config and device fields,
 * runs it through PostTask with executeTimed, and reads the answer only after that returns. It
 * then queues a StatsReport through TaskRunner, carrying the task's timings, status code, headers
 * and the config's identifiers. PostTask records its failures in its stats instead of throwing, so
 * a failed exchange leaves the answer as "". An exception while building the body or the URL also
 * makes send return "".
 */
package com.evlara.customize.sdk.base.net.http.report;

import android.content.Context;

import com.evlara.customize.b.b.util.DeviceInfo;
import com.evlara.customize.device.PrefsCache;
import com.evlara.customize.sdk.base.AdConstants;
import com.evlara.customize.task.report.BaseTask;
import com.evlara.customize.task.report.HttpConnectionFactory;
import com.evlara.customize.task.report.RequestInfo;
import com.evlara.customize.task.runner.TaskRunner;
import com.evlara.customize.task.upload.ReportConfig;
import com.evlara.customize.task.upload.ReportTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad server's client: POSTs one request as JSON and returns the answer's body ("" on any
 * failure). The request's stats then go to the sampled report.
 */
public class RequestSender {

    public static String send(Context context, String slotId, JSONObject extras, int productId,
            String appKey, String placementId, int apiVersion, String sdkVersion, ReportConfig config) {
        try {
            JSONObject body = new JSONObject();
            body.put("slot", slotId);
            body.put("extras", extras);
            body.put("pid", productId);
            body.put("appkey", appKey);
            body.put("placement", placementId);
            body.put("v", apiVersion);
            body.put("sv", sdkVersion);
            // The config's id, group and event go into both the request body and the stats report,
            // so the two can be matched.
            body.put("id", config.getId());
            body.put("group", config.getGroup());
            body.put("event", config.getEvent());
            body.put("device", deviceInfo(context));

            PostTask task = new PostTask(context, new RequestInfo(new URL(AdConstants.getServerUrl()), "POST"),
                    body.toString());
            task.executeTimed();
            // Disconnects right after the exchange, whether it succeeded or not; the stats report
            // is queued only after this.
            task.close();
            TaskRunner.execute(new StatsReport(context, task, config));
            return task.answer;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Declares Exception: any failure reading one of these values escapes to send, which then
     * returns "" without sending a request.
     */
    private static JSONObject deviceInfo(Context context) throws Exception {
        JSONObject device = new JSONObject();
        device.put("did", PrefsCache.getDeviceId(context));
        device.put("imsi", PrefsCache.getImsi(context));
        device.put("channel", PrefsCache.getChannel(context));
        device.put("vn", PrefsCache.getVersionName(context));
        device.put("vc", PrefsCache.getVersionCode(context));
        device.put("brand", DeviceInfo.getBrand());
        device.put("model", DeviceInfo.getModel());
        device.put("os", DeviceInfo.getOsVersion());
        return device;
    }

    private static class PostTask extends BaseTask {
        private final String body;
        private HttpURLConnection connection;
        String answer = "";

        PostTask(Context context, RequestInfo request, String body) {
            super(context, request);
            this.body = body;
        }

        @Override
        protected void performTask() {
            try {
                // Three timings are taken: block time from opening the connection to writing the
                // body, response time waiting for the status code, and process time reading the
                // body.
                long start = System.currentTimeMillis();
                connection = HttpConnectionFactory.openConnection(context, request.getUrl().toString());
                connection.setRequestMethod(request.getRequestType());
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                request.setHeaders(connection.getRequestProperties());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                long sent = System.currentTimeMillis();
                stats.setBlockTime(sent - start);
                stats.setCode(connection.getResponseCode());
                long answered = System.currentTimeMillis();
                stats.setResponse(answered - sent);
                stats.setHeaders(connection.getHeaderFields());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                // The answer is set only after the whole body has been read, so a failure partway
                // through leaves it as "".
                answer = bytes.toString("UTF-8");
                stats.setProcessTime(System.currentTimeMillis() - answered);
            } catch (Exception e) {
                // If a status code arrived before the failure, for example an error status whose
                // getInputStream throws, that code is recorded; otherwise -1 is recorded.
                recordError(stats.getCode() != 0 ? stats.getCode() : -1, e);
            }
        }

        @Override
        public void close() {
            // connection stays null when opening failed, and close then does nothing.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static class StatsReport extends ReportTask {
        StatsReport(Context context, PostTask task, ReportConfig config) {
            // Reuses the finished task's request and stats, so the report must be built after the
            // exchange.
            super(context, task.getRequest(), task.getStats(), config);
        }

        @Override
        protected void fillReport(JSONObject report) {
            try {
                report.put("id", config.getId());
                report.put("group", config.getGroup());
                report.put("event", config.getEvent());
            } catch (Exception e) {
                // the report goes without them
            }
        }
    }
}

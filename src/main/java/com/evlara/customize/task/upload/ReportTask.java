/*
 * Builds and sends a sampled JSON report for one finished request. run first asks a new
 * ReportSender whether this run is sampled; if so, it fills common fields from the RequestInfo,
 * the TaskStats response, the ReportConfig and device and network info. It then adds request and
 * response headers, lets the subclass add its own fields through fillReport, and hands the object
 * to the sender. Any Throwable anywhere is swallowed, so a failed report never reaches the caller
 * of run.
 */
package com.evlara.customize.task.upload;

import android.content.Context;

import com.evlara.customize.core.util.text.JsonUtils;
import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.internal.core.task.net.IpAddressUtils;
import com.evlara.customize.internal.core.task.net.NetworkUtils;
import com.evlara.customize.task.report.RequestInfo;
import com.evlara.customize.task.report.TaskStats;
import com.evlara.customize.b.b.util.DeviceInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class ReportTask implements Runnable {

    protected ReportConfig config;
    protected RequestInfo request;
    protected TaskStats response;
    protected Context context;

    public ReportTask(Context context, RequestInfo request,
            TaskStats response, ReportConfig config) {
        this.context = context;
        this.request = request;
        this.response = response;
        this.config = config;
    }

    /**
     * Called last, after all common fields are in place, with the report about to be sent;
     * subclasses add task-specific fields here.
     */
    protected abstract void fillReport(JSONObject report);

    @Override
    public void run() {
        try {
            ReportSender sender = new ReportSender(context);
            // The report is built only when shouldReport samples this run, and that call also
            // picks the protocol send will use.
            if (sender.shouldReport()) {
                JSONObject report = new JSONObject();
                // Common params
                JsonUtils.putLong(report, "rt", System.currentTimeMillis());
                JsonUtils.put(report, "code", response.getCode());
                JsonUtils.putLong(report, "ert", response.getElapsedTime());
                JsonUtils.put(report, "sv", config.getSdkVersion());
                JsonUtils.put(report, "apn", NetworkUtils.getNetworkType(context));
                // Each key is built as "r" plus a suffix, giving rhost, rpath and rquery.
                JsonUtils.put(report, "r".trim() + "host", request.getHost());
                JsonUtils.put(report, "r".trim() + "path", request.getPath());
                JsonUtils.put(report, "r".trim() + "query", request.getQuery());
                JsonUtils.putLong(report, "response", response.getResponse());
                JsonUtils.putLong(report, "process", response.getProcessTime());
                // Request headers
                try {
                    JSONObject reqHeaders = new JSONObject();
                    Map<String, List<String>> header = request.getHeaders();
                    if (header != null && !header.isEmpty()) {
                        for (Map.Entry<String, List<String>> entry : header
                                .entrySet()) {
                            if (!StringUtils.isEmpty(entry.getKey())) {
                                for (String value : entry.getValue()) {
                                    // JSONObject.put replaces an earlier value, so a header with
                                    // several values keeps only the last one; for example, two
                                    // Accept values leave just the second.
                                    reqHeaders.put(entry.getKey(), value);
                                }
                            }
                        }
                        // The headers are stored as a JSON string, and the key is left out
                        // entirely when there are no headers.
                        JsonUtils.put(report, "req-header", reqHeaders.toString());
                    }
                } catch (Throwable e) {

                }
                // Response headers
                try {
                    JSONObject rspHeaders = new JSONObject();
                    Map<String, List<String>> header = response.getHeaders();
                    if (header != null && !header.isEmpty()) {
                        for (Map.Entry<String, List<String>> entry : header
                                .entrySet()) {
                            if (!StringUtils.isEmpty(entry.getKey())) {
                                for (String value : entry.getValue()) {
                                    rspHeaders.put(entry.getKey(), value);
                                }
                            }
                        }
                        JsonUtils.put(report, "rsp-header", rspHeaders.toString());
                    }
                } catch (Throwable e) {

                }
                JsonUtils.put(report, "exception", response.getException());
                JsonUtils.put(report, "req_type", request.getRequestType());
                String serviceIp = IpAddressUtils.toIpString(request
                        .getAddress());
                // An empty converted address is reported as "-1".
                JsonUtils.put(report, "service-ip", StringUtils.isEmpty(serviceIp) ? "-1"
                        : serviceIp);
                JsonUtils.put(report, "caller", config.getCaller());
                JsonUtils.put(report, "product", config.getProduct());
                JsonUtils.put(report, "pid", 3);
                JsonUtils.put(report, "tag", config.getTag());
                JsonUtils.put(report, "sysv", DeviceInfo.getOsVersion());
                JsonUtils.put(report, "pm", DeviceInfo.getManufacturer() + " " + DeviceInfo.getModel());
                JsonUtils.putLong(report, "bl", response.getBlockTime());
                fillReport(report);
                sender.send(report);
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}

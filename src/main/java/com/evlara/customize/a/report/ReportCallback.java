package com.evlara.customize.a.report;

/**
 * Hears a ReportTask start, and its answer ("" when the request failed).
 */
public interface ReportCallback {
    void onStart();

    void onReport(String response);
}

package com.evlara.customize.internal.core;

/**
 * The SDK's settings. The address that request stats are reported to is the system property
 * "evlara.report.address"; empty, nothing is reported.
 */
public class AppConfig {
    public static String getReportAddress() {
        return System.getProperty("evlara.report.address", "");
    }
}

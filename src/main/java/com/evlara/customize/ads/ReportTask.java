package com.evlara.customize.ads;

/**
 * A report to the ad server, run off the calling thread by AdTaskLauncher.
 */
abstract class ReportTask implements Runnable {
}

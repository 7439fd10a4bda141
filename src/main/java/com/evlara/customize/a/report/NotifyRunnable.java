package com.evlara.customize.a.report;

/**
 * Runs on the main thread and forwards onStart to the task's callback, if there is one.
 */
class NotifyRunnable implements Runnable {
    final ReportTask task;

    NotifyRunnable(ReportTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.callback != null) {
            this.task.callback.onStart();
        }
    }
}

/*
 * Holds the outcome of one request as plain mutable fields: the status code or the exception,
 * start and end timestamps, three measured durations and the response headers. Nothing is computed
 * here; each value stays as the caller set it, so code reads 0, each time reads 0 and exception
 * and headers read null until they are set.
 */
package com.evlara.customize.task.report;

import java.util.List;
import java.util.Map;

/**
 * What a request gave: its status code or error, its times and the response headers.
 */
public class TaskStats {
    private int code;
    private Exception exception;
    private long startTime;
    private long endTime;
    /**
     * Set on its own, not worked out from startTime and endTime, so the caller keeps the three in
     * step.
     */
    private long elapsedTime;
    private long response;
    private long processTime;
    private long blockTime;
    private Map<String, List<String>> headers;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    /** Milliseconds until the response's status line came. */
    public long getResponse() {
        return response;
    }

    public void setResponse(long response) {
        this.response = response;
    }

    /** Milliseconds spent reading the response body. */
    public long getProcessTime() {
        return processTime;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

    /** Milliseconds spent sending the request body. */
    public long getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * The caller's map is kept as given, so later changes to it show through getHeaders.
     */
    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}

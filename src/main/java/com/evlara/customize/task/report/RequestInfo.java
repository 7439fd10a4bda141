package com.evlara.customize.task.report;

import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * One request: where it goes, how, and the headers it was sent with.
 */
public class RequestInfo {
    private final URL url;
    private final String requestType;
    private Map<String, List<String>> headers;

    public RequestInfo(URL url, String requestType) {
        this.url = url;
        this.requestType = requestType;
    }

    public URL getUrl() {
        return url;
    }

    public String getHost() {
        return url.getHost();
    }

    public String getPath() {
        return url.getPath();
    }

    public String getQuery() {
        return url.getQuery();
    }

    public String getRequestType() {
        return requestType;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    /**
     * The server's address, or null when the host does not resolve.
     */
    public InetAddress getAddress() {
        try {
            return InetAddress.getByName(url.getHost());
        } catch (Exception e) {
            return null;
        }
    }
}

package com.evlara.customize.a.browser;

/**
 * Where a chain of redirects ended, and what the last answer was.
 */
class RedirectResult {
    String url;
    boolean isMarket;
    String protocol;
    String host;
    String path;
    int statusCode;
    String contentType;
    int contentLength;
    String contentEncoding;
    String extra;
    int redirectCount;
}

package com.evlara.customize.a.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.evlara.customize.core.sdk.log.Logger;
import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.engine.AdCampaign;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Class that resolves redirects and guesses the final ad location.
 *
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class RedirectResolver extends AsyncTask<String, Void, RedirectResult> {

    private Context context;
    private AdCampaign adInfo;

    private AdEventListener listener;

    /**
     * Static, so cookies gathered along one ad's redirect chain are sent with later requests from
     * every resolver in the process.
     */
    static CookieManager cookies = new java.net.CookieManager();
    /**
     * Strips double quotes, single quotes and spaces from both ends of an extracted URL.
     */
    private static CharTrimmer quoteTrimmer = new CharTrimmer("\"' ");

    public RedirectResolver(Context context, AdCampaign campaign, AdEventListener listener) {
        this.context = context;
        this.adInfo = campaign;
        this.listener = listener;
    }

    /**
     * Check each method that browsers use to download a new page.
     *
     * @param body
     * @return The URL of the next page to download, or null if no
     * redirect located.
     */
    private String findRedirectUrl(String body) {
        // Checks run in order and the first hit wins. The bare "location" search comes last
        // because it also matches inside the longer patterns.
        String redirectLocation = null;

        if (body == null || body.length() == 0) {
            return null;
        }
        if (redirectLocation == null) {
            redirectLocation = parseMetaRefresh(body);
        }

        if (redirectLocation == null) {
            redirectLocation = findLocation(body, "window.self.location");
        }

        if (redirectLocation == null) {
            redirectLocation = findLocation(body, "window.location");
        }

        if (redirectLocation == null) {
            redirectLocation = findLocation(body, "location.replace");
        }

        if (redirectLocation == null) {
            redirectLocation = findLocation(body, "location");
        }
        return redirectLocation;
    }

    /**
     * A market URL counts as resolved only if it carries a non-empty id query value. Otherwise the
     * listener hears nothing.
     */
    private void handleParams(String url, String referrer) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        String[] params = query == null ? new String[0] : query.split("&");
        String sourceID = "";
        for (int i = 0; i < params.length; i++) {
            String[] kv = params[i].split("=");
            if (kv.length > 1) {
                if (kv[0].equals("id")) {
                    sourceID = kv[1];
                }
            }
        }

        if (!StringUtils.isEmpty(sourceID)) {
            if (listener != null) {
                adInfo.setMarketUrl(url);
                listener.onAdResolved(adInfo);
            }
        }
    }

    /**
     * Check HTML for META REFRESH directive.
     *
     * @return The URL for the redirect, or null if not found.
     */
    private String parseMetaRefresh(String body) {
        // Try to find location from META refresh.
        // Some ads use <META HTTP-EQUIV="Refresh" CONTENT="0;
        // URL=http://blahblahblah/">
        // So ignore case.
        int beginIndex = body.indexOf("<meta");
        // Only the all-lowercase and all-uppercase tag spellings are found.
        if (-1 == beginIndex) {
            beginIndex = body.indexOf("<META");
        }

        if (-1 != beginIndex) {
            // Moves past the 5-character "<meta", so the URL= search starts after the tag name.
            beginIndex += 5;
            int i = body.indexOf("URL=", beginIndex);
            if (-1 == i) {
                i = body.indexOf("url=", beginIndex);
            }
            if (-1 != i) {
                int endQuote = body.indexOf('"', i + 4);
                if (-1 == endQuote) {
                    endQuote = body.indexOf('\'', i + 4);
                }

                if (-1 != endQuote) {
                    String result = body.substring(i + 4, endQuote);
                    return unescapeAmp(quoteTrimmer.trim(result));
                }
            }
        }
        return null;
    }

    /**
     * Check for a regular JavaScript location replace.
     *
     * @param lookFrom JavaScript pattern to look for.
     * @return The URL for the redirect, or null if not found.
     */
    private String findLocation(String body, String lookFrom) {
        String result = null;

        int lookIndex = body.indexOf(lookFrom);
        if (-1 == lookIndex) {
            // Falls back to the all-uppercase form of the pattern.
            lookIndex = body.indexOf(lookFrom.toUpperCase());
        }

        if (-1 != lookIndex) {
            // Jump up to first possible quote.
            int beginQuote = lookIndex + lookFrom.length();
            int firstQuote = body.indexOf('\'', beginQuote);
            int doubleQuote = body.indexOf('"', beginQuote);
            char quoteStyle = 0;

            // Takes whichever quote kind comes first after the pattern. If only one kind exists,
            // that kind is used. If neither exists, beginQuote ends up -1 and nothing is returned.
            if (-1 != firstQuote && -1 != doubleQuote) {
                if (firstQuote < doubleQuote) {
                    beginQuote = firstQuote;
                    quoteStyle = '\'';
                } else {
                    beginQuote = doubleQuote;
                    quoteStyle = '"';
                }
            } else {
                if (-1 == doubleQuote) {
                    beginQuote = firstQuote;
                    quoteStyle = '\'';
                } else {
                    beginQuote = doubleQuote;
                    quoteStyle = '"';
                }
            }

            if (-1 != beginQuote) {
                int endQuote = body.indexOf(quoteStyle, beginQuote + 1);
                if (-1 != endQuote) {
                    result = body.substring(beginQuote, endQuote);
                    // Trim quotes and spaces.
                    result = quoteTrimmer.trim(result);
                }
            }
        }
        return result;
    }

    /**
     * Check HTTP headers for redirect.
     *
     * @return The URL for the redirect, or null if not found.
     */
    private String parseRefreshHeader(String refreshContent) {
        if (refreshContent == null || refreshContent.length() == 0) {
            return null;
        }
        // Try to find location from refresh header.
        String location = null;
        int beginIndex = refreshContent.indexOf("url=");
        if (-1 != beginIndex) {
            beginIndex += 4;
            location = refreshContent.substring(beginIndex);
        } else {
            beginIndex = refreshContent.indexOf("URL=");
            if (-1 != beginIndex) {
                beginIndex += 4;
                location = refreshContent.substring(beginIndex);
            }
        }
        return location;
    }

    /**
     * Check URL for googlemarket.
     */
    private boolean isMarketUrl(String url) {
        boolean result = false;
        if (url != null) {
            Uri uri = Uri.parse(url);

            String scheme = uri.getScheme();
            String host = uri.getHost();

            if ("play.google.com".equals(host) || "market.android.com".equals(host)) {
                return true;
            }

            if ("market".equals(scheme)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Replace all HTML-escaped ampersands in URL with plain ones.
     */
    private String unescapeAmp(String url) {
        // Empty input returns null, so callers treat it as no redirect found.
        if (url == null || url.length() == 0) {
            return null;
        }
        return url.replaceAll("&amp;", "&");
    }

    /**
     * Encode a URL.
     */
    private String urlEncode(String extra) {
        // Returns "" for null or empty input and when the encoding is unsupported.
        if (extra == null || extra.length() == 0) {
            return "";
        }

        try {
            return URLEncoder.encode(extra, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    protected RedirectResult doInBackground(String... params) {
        RedirectResult result = null;
        boolean follow = false;
        // Missing input returns an empty RedirectResult. A URL that is not http or https is
        // returned as it is, not followed, and so fails.
        if (params == null || params.length == 0 || params[0] == null || params[0].length() == 0) {
            return new RedirectResult();
        }

        String url = params[0];
        HttpURLConnection connection = null;

        if (!URLUtil.isNetworkUrl(url)) {
            result = new RedirectResult();
            result.url = url;
            return result;
        }

        result = new RedirectResult();

        // A single redirect result holds redirect state.
        result.url = url;
        result.isMarket = false;

        try {

            // follow is true only after a non-market redirect target has been found. A market
            // target, an error status or a plain page ends the loop.
            do {
                if (follow && !result.url.startsWith("http")) {
                    if (result.url.startsWith("//")) {
                        // A protocol-relative target names its own host.
                        result.url = result.protocol + ":" + result.url;
                    } else {
                        if (result.url.charAt(0) != '/') {
                            result.url = "/" + result.url;
                        }
                        result.url = String.format("%s://%s%s", result.protocol, result.host, result.url);
                    }
                }

                URL currentUrl = new URL(result.url);
                result.protocol = currentUrl.getProtocol();
                result.path = currentUrl.getPath();
                result.host = currentUrl.getHost();

                connection = (HttpURLConnection) currentUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("User-Agent", UserAgent.getUserAgent(this.context));
                connection.setRequestProperty("Accept-Encoding", "gzip");
                connection.setConnectTimeout(15000); // 15 seconds.
                connection.setReadTimeout(15000);


                // Follow redirects manually.
                connection.setInstanceFollowRedirects(false);

                // Handle cookies.
                if (!StringUtils.isEmpty(TextUtils.join(";", cookies.getCookieStore().getCookies()))) {
                    // Every stored cookie is sent, joined with ";".
                    connection.setRequestProperty("Cookie", TextUtils.join(";", cookies.getCookieStore().getCookies()));
                }

                connection.connect();
                result.statusCode = connection.getResponseCode();
                result.contentType = connection.getContentType();
                result.contentLength = connection.getContentLength();
                result.contentEncoding = connection.getContentEncoding();

                // Store new cookies.
                Map<String, List<String>> headerFields = connection.getHeaderFields();
                List<String> cookiesHeader = headerFields.get("Set-Cookie");
                if (cookiesHeader != null) {
                    for (String cookie : cookiesHeader) {
                        // Only the first cookie parsed from each Set-Cookie line is kept, and it
                        // is stored without a URI.
                        cookies.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    }
                }

                switch (result.statusCode) {
                    case HttpURLConnection.HTTP_OK:
                        String refresh = connection.getHeaderField("Refresh");
                        if (StringUtils.isEmpty(refresh)) {
                            refresh = connection.getHeaderField("refresh");
                        }
                        String refreshLocation = parseRefreshHeader(refresh);
                        if (refreshLocation != null) {
                            result.url = refreshLocation;
                            result.isMarket = isMarketUrl(result.url);
                            // A market target ends the loop. Any other target is fetched on the
                            // next pass.
                            follow = !result.isMarket;
                            break;
                        }

                        StringBuffer body = new StringBuffer();
                        BufferedReader reader = null;

                        // gzip is possible because the request asked for it. The gzip reader uses
                        // the platform default charset, while plain bodies are read as UTF-8.
                        if ("gzip".equalsIgnoreCase(result.contentEncoding)) {
                            GZIPInputStream gz = new GZIPInputStream(connection.getInputStream());
                            reader = new BufferedReader(new InputStreamReader(gz));
                        } else {
                            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                        }

                        String line;
                        try {
                            while ((line = reader.readLine()) != null) {
                                // readLine drops line breaks, so the body is searched as one
                                // unbroken line.
                                body.append(line);
                            }
                        } finally {
                            reader.close();
                        }
                        refresh = body.toString();

                        String urlString = findRedirectUrl(refresh);
                        if (urlString != null) {
                            result.url = urlString;
                            result.isMarket = isMarketUrl(result.url);
                            follow = !result.isMarket;
                            break;
                        }
                        // When no redirect is found, at most the first 200 characters of the body
                        // go URL-encoded into extra.
                        refresh = refresh.length() > 200 ? refresh.substring(0, 200) : refresh;

                        result.extra = urlEncode(refresh);
                        follow = false;
                        break;
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    // HttpURLConnection has no named constant for 307.
                    case 307:
                        result.url = connection.getHeaderField("Location");
                        refresh = "";

                        // If Location is missing, the Refresh header is used instead.
                        if (StringUtils.isEmpty(result.url)) {
                            refresh = connection.getHeaderField("Refresh");
                            if (StringUtils.isEmpty(refresh)) {
                                refresh = connection.getHeaderField("refresh");
                            }
                            result.url = parseRefreshHeader(refresh);
                        }
                        // With neither header the chain ends at the URL that answered.
                        if (result.url == null) {
                            result.url = currentUrl.toString();
                            follow = false;
                            break;
                        }

                        result.isMarket = isMarketUrl(result.url);

                        follow = !result.isMarket;
                        break;
                    default:
                        // Any other status stops the loop and keeps the current URL.
                        Logger.error("Error:HTTP-%d", result.statusCode);
                        follow = false;
                        break;
                }
                connection.disconnect();

            } while (follow && ++result.redirectCount < 20);
        } catch (Exception e) {
            // An exception ends the chain. The message goes URL-encoded into extra, and url keeps
            // the last target.
            result.extra = urlEncode(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(RedirectResult result) {
        super.onPostExecute(result);
        // A final URL that is not market is reported as a failure with that URL as the link. A
        // market URL goes on to handleParams.
        if (!result.isMarket) {
            if (listener != null) {
                adInfo.setLinkUrl(result.url);
                listener.onAdFailed(adInfo);
            }
        } else {
            handleParams(result.url, result.extra);
        }
    }
}

/*
 * Builds HttpURLConnection objects for a URL string, choosing an HTTP proxy from the current
 * network type and setting a User-Agent, timeouts, input and no-cache flags. getUserAgent lazily
 * builds and caches a browser-style agent string from the OS release, device brand and model and
 * build ID, and openConnection uses it whenever the caller passes no agent of its own. Connections
 * are only configured here, not connected; the caller does the connecting and reading.
 */
package com.evlara.customize.task.report;

import android.content.Context;
import android.os.Build;

import com.evlara.customize.core.util.text.StringUtils;
import com.evlara.customize.internal.core.task.net.NetworkUtils;
import com.evlara.customize.b.b.util.DeviceInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpConnectionFactory {

    /**
     * Cached agent string shared by all callers; stays null until it has been built successfully.
     */
    private static String userAgent;

    public static String getUserAgent() {
        if (userAgent == null) {
            try {
                StringBuilder sb = new StringBuilder(256);
                sb.append("Mozilla/5.0 (Linux; U; Android ");
                sb.append(Build.VERSION.RELEASE);
                sb.append("; ");
                sb.append(DeviceInfo.getBrand().toLowerCase());
                sb.append("; ");
                sb.append(DeviceInfo.getModel());
                sb.append(" Build/");
                sb.append(Build.ID);
                sb.append(") AppleWebkit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
                userAgent = sb.toString();
            } catch (Throwable e) {
                return "";
            }
        }
        return userAgent;
    }

    public static HttpURLConnection openConnection(Context context, String url)
            throws IOException {
        // Defaults are no custom agent, a 5000 ms connect timeout and a 10000 ms read timeout.
        return openConnection(context, url, null, 5000, 10000);
    }

    public static HttpURLConnection openConnection(Context context,
            String address, String userAgent, int connectTimeout, int readTimeout)
            throws IOException {
        HttpURLConnection con = null;
        // An empty address yields a null connection rather than an exception.
        if (!StringUtils.isEmpty(address)) {
            String networkType = NetworkUtils.getNetworkType(context);
            InetSocketAddress isa = null;
            // For these three network types, and separately for ctwap, traffic goes through a
            // fixed HTTP proxy on port 80; any other type connects directly.
            if (networkType.equals("cmwap") || networkType.equals("3gwap")
                    || networkType.equals("uniwap")) {
                isa = new InetSocketAddress("10.0.0.172", 80);
            }
            if (networkType.equals("ctwap")) {
                isa = new InetSocketAddress("10.0.0.200", 80);
            }
            Proxy proxy = null;
            if (isa != null) {
                proxy = new Proxy(Proxy.Type.HTTP, isa);
            }
            URL url = new URL(address);
            con = (HttpURLConnection) (proxy == null ? url.openConnection()
                    : url.openConnection(proxy));
            // A non-empty agent is trimmed before use, while an empty or null one falls back to
            // the cached default.
            if (StringUtils.isEmpty(userAgent)) {
                con.setRequestProperty("User-Agent", getUserAgent());
            } else {
                con.setRequestProperty("User-Agent", userAgent.trim());
            }
            con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(readTimeout);
            con.setDoInput(true);
            con.setUseCaches(false);
        }
        return con;
    }
}

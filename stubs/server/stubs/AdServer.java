// Stand-in for the ad server (an ad service, not rebuilt). It answers the SDK's ad requests with
// the campaigns of stubs/server/ads.json, serves their images (stubs/server/img) and the
// redirecting links, and takes the reports: the SDK's HTTP reports and the sampled request-stats
// reports on TCP port 5002. It keeps what it received so that a run can see it.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AdServer {
    private final File folder;
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final List<JSONObject> tcpReports = new CopyOnWriteArrayList<>();
    private final AtomicInteger failing = new AtomicInteger();
    private volatile CountDownLatch gate = new CountDownLatch(0);
    private HttpServer http;
    private ServerSocket tcp;
    private String base;

    public AdServer(File folder) {
        this.folder = folder;
    }

    /** Serves HTTP on the port of the host that the SDK's setting names, and TCP on 5002. */
    public void start(String host, int port) throws IOException {
        base = "http://" + host + ":" + port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api", this::api);
        http.createContext("/img/", ex -> {
            File f = new File(folder, "img/" + new File(ex.getRequestURI().getPath()).getName());
            send(ex, f.exists() ? 200 : 404, "image/png", f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0]);
        });
        // /go/KIND?id=PKG redirects to /r/KIND, which leads to the market page of PKG
        http.createContext("/go/", ex -> {
            ex.getResponseHeaders().add("Location", base + "/r/" + new File(ex.getRequestURI().getPath()).getName()
                    + "?" + ex.getRequestURI().getRawQuery());
            send(ex, 302, "text/html", new byte[0]);
        });
        http.createContext("/r/", this::landing);
        http.createContext("/postback/", ex -> send(ex, 200, "text/html", "<html>ok</html>".getBytes(StandardCharsets.UTF_8)));
        http.start();
        tcp = new ServerSocket(5002, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptReports, "ad-server-tcp");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        http.stop(0);
        try {
            tcp.close();
        } catch (IOException e) {
            // closed already
        }
    }

    /** The requests received with this event ("a_cm_req" for ad requests, "a_cm_shw", ...). */
    public List<JSONObject> received(String event) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : requests) {
            if (event.equals(r.optString("event"))) {
                list.add(r);
            }
        }
        return list;
    }

    public List<JSONObject> tcpReports() {
        return tcpReports;
    }

    /** Requests wait for their answers, as on a slow network, until release(). */
    public void hold() {
        gate = new CountDownLatch(1);
    }

    public void release() {
        gate.countDown();
    }

    /** The next n ad requests get the server's error answer. */
    public void failNextRequests(int n) {
        failing.set(n);
    }

    private void api(HttpExchange ex) throws IOException {
        JSONObject request;
        try {
            request = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 400, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        requests.add(request);
        try {
            gate.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String answer = "{\"\": 0}";
        if ("a_cm_req".equals(request.optString("event"))) {
            answer = failing.getAndUpdate(n -> Math.max(0, n - 1)) > 0 ? "{\"\": 500}" : campaigns(request.optJSONObject("extras"));
        }
        send(ex, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** All campaigns; with a category in the request, that category's, a page of "limit" at a time. */
    private String campaigns(JSONObject extras) throws IOException {
        String data = new String(Files.readAllBytes(new File(folder, "ads.json").toPath()), StandardCharsets.UTF_8);
        try {
            JSONObject all = new JSONObject(data.replace("{base}", base));
            if (extras == null || !extras.has("category")) {
                return all.toString();
            }
            JSONArray ads = all.getJSONArray("ads");
            JSONArray page = new JSONArray();
            int limit = extras.getInt("limit");
            int skip = (extras.getInt("page") - 1) * limit;
            for (int i = 0; i < ads.length() && page.length() < limit; i++) {
                if (ads.getJSONObject(i).getInt("category") == extras.getInt("category") && skip-- <= 0) {
                    page.put(ads.getJSONObject(i));
                }
            }
            return all.put("ads", page).toString();
        } catch (Exception e) {
            return "{\"\": 400}";
        }
    }

    private void landing(HttpExchange ex) throws IOException {
        String kind = new File(ex.getRequestURI().getPath()).getName();
        String query = ex.getRequestURI().getRawQuery();
        String market = "market://details" + (query == null ? "" : "?" + query);
        String page = "<html><body>No app here</body></html>";
        if (kind.equals("header")) {
            ex.getResponseHeaders().add("Refresh", "0;url=" + market);
        } else if (kind.equals("meta")) {
            page = "<html><head><meta http-equiv=\"refresh\" content=\"0; URL=" + market + "\"></head></html>";
        } else if (kind.equals("script")) {
            page = "<html><script>window.location = '" + market + "';</script></html>";
        }
        send(ex, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
    }

    private void acceptReports() {
        while (!tcp.isClosed()) {
            try (Socket s = tcp.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line = in.readLine();
                if (line != null) {
                    tcpReports.add(new JSONObject(line));
                }
            } catch (Exception e) {
                // a broken report is dropped
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

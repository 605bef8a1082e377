// Stand-in for the SDK's servers (shareapi, its keep-alive push endpoint and the log upload): a
// small HTTP server on 127.0.0.1 (JDK HttpServer, a free port) that keeps what is uploaded and
// answers queries from it. The SDK reaches it through ServerEnvConfig (test environment).
package com.amap.sctx.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShareApiServer {
    /** One request as it arrived: path, query parameters and body text. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Call(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public JSONObject json() {
            try {
                return new JSONObject(body);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private final HttpServer server;
    private final List<Call> calls = new ArrayList<>();
    private final Map<String, Integer> refusals = new HashMap<>();
    private final Map<String, JSONObject> cloudConfigs = new LinkedHashMap<>();
    private final Map<String, String> restrictions = new HashMap<>();
    private final Map<String, JSONArray> pushes = new HashMap<>();
    private JSONObject proxyConfig;

    private volatile boolean print;

    public ShareApiServer() throws IOException {
        this(0);
    }

    public ShareApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "share-api-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Runs one on -Dshareapi.port (default 8092) and prints each request it keeps. */
    public static void main(String[] args) throws IOException {
        ShareApiServer s = new ShareApiServer(Integer.getInteger("shareapi.port", 8092));
        s.print = true;
        System.out.println("share api server on " + s.baseUrl());
    }

    /** Base URL ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The next n requests to the path are refused with HTTP 503. */
    public synchronized void refuse(String path, int n) {
        refusals.put(path, n);
    }

    /** A cloud config the server hands out: key, value (JSON text) and version. */
    public synchronized void putCloudConfig(String key, String value, String version) {
        JSONObject o = new JSONObject();
        try {
            o.put("value", value);
            o.put("status", 1);
            o.put("version", version);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        cloudConfigs.put(key, o);
    }

    /** The navigation proxy's config: the host for the navigation engine's requests on these paths. */
    public synchronized void putProxyConfig(String host, String... whiteUrls) {
        try {
            JSONArray urls = new JSONArray();
            for (String u : whiteUrls) {
                urls.put(java.net.URLEncoder.encode(u, "UTF-8"));
            }
            proxyConfig = new JSONObject().put("urlPattern", new JSONObject().put("host", host).put("whiteUrls", urls));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The restriction rules of a city (JSON text of "data"). */
    public synchronized void putRestriction(String cityCode, String data) {
        restrictions.put(cityCode, data);
    }

    /** A push message for the driver's long connection: its type and text. */
    public synchronized void push(String driverId, String msgType, String result) {
        try {
            pushes.computeIfAbsent(driverId, d -> new JSONArray())
                    .put(new JSONObject().put("msgType", msgType).put("result", result));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Requests accepted (or refused) at the path, in order of arrival. */
    public synchronized List<Call> calls(String path) {
        List<Call> list = new ArrayList<>();
        for (Call c : calls) {
            if (c.path.equals(path)) {
                list.add(c);
            }
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        String body = read(ex.getRequestBody());
        if (body.contains("=") && !body.startsWith("{") && "application/x-www-form-urlencoded".equals(
                ex.getRequestHeaders().getFirst("Content-Type"))) {
            params.putAll(parse(body));
        }
        int status;
        String answer;
        synchronized (this) {
            if (!path.endsWith("/poll")) {
                calls.add(new Call(path, params, body));
                if (print) {
                    System.out.println(path + " " + body);
                }
            }
            Integer refuse = refusals.get(path);
            if (refuse != null && refuse > 0) {
                refusals.put(path, refuse - 1);
                status = 503;
                answer = "";
            } else {
                status = 200;
                answer = answer(path, params, body);
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> params, String body) {
        try {
            if (path.startsWith("alc/")) {
                return new JSONObject().put("code", body.contains("content=") ? 1 : 0).put("message", "ok").toString();
            }
            if (path.equals("v1/sdk/trace/logs")) {
                JSONObject r = new JSONObject();
                JSONObject code = new JSONObject();
                code.put("Code", body.contains("content=") ? "SUCCESS" : "FAIL");
                code.put("Desc", "");
                r.put("ResultCode", code);
                r.put("Data", new JSONObject().put("code", 1).toString());
                return r.toString();
            }
            if (path.equals("v1/push/kpalive/poll")) {
                JSONArray waiting = pushes.remove(params.get("driverId"));
                return ok(null).put("messages", waiting == null ? new JSONArray() : waiting).toString();
            }
            if (path.startsWith("v1/push/kpalive")) {
                return ok(null).toString();
            }
            String key = params.get("key");
            if (key == null || key.isEmpty()) {
                return new JSONObject().put("errcode", 10001).put("errmsg", "INVALID_USER_KEY").toString();
            }
            switch (path) {
                case "v1/meta/cloud_control":
                    return cloudControl(body).toString();
                case "v1/track/terminal/trsearch":
                    return traceSearch(params).toString();
                case "v1/transportation/restrict/area":
                    return restriction(body).toString();
                case "v1/lbs-sctx/cloud/control":
                    return ok(proxyConfig != null ? proxyConfig
                            : new JSONObject().put("urlPattern", new JSONObject().put("host", "").put("whiteUrls", new JSONArray()))).toString();
                default:
                    return ok(null).toString();
            }
        } catch (Exception e) {
            return "{\"errcode\":20000,\"errmsg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
    }

    private static JSONObject ok(Object data) throws Exception {
        JSONObject r = new JSONObject().put("errcode", 10000).put("errmsg", "OK").put("errdetail", "");
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    /** Configs whose version differs from the one the client holds. */
    private JSONObject cloudControl(String body) throws Exception {
        Map<String, String> q = parse(body);
        JSONObject held = new JSONObject(q.getOrDefault("module", "{}"));
        JSONObject out = new JSONObject();
        for (Map.Entry<String, JSONObject> e : cloudConfigs.entrySet()) {
            JSONObject h = held.optJSONObject(e.getKey());
            if (h == null || !e.getValue().optString("version").equals(h.optString("version"))) {
                out.put(e.getKey(), e.getValue());
            }
        }
        String info = Base64.getEncoder().encodeToString(out.toString().getBytes(StandardCharsets.UTF_8));
        return ok(new JSONObject().put("cloudInfo", info));
    }

    /** The track points uploaded for the order (trname), as one track. */
    private JSONObject traceSearch(Map<String, String> params) throws Exception {
        String orderId = params.get("trname");
        JSONArray points = new JSONArray();
        java.util.Set<Long> times = new java.util.HashSet<>();
        for (Call c : calls) {
            JSONObject j = c.path.equals("v1/traffic/track/upload") ? c.json() : null;
            // the same fix may come in several uploads: one point per time
            if (j != null && orderId != null && orderId.equals(j.optString("orderId"))) {
                JSONArray tp = j.optJSONArray("trackPoints");
                for (int i = 0; tp != null && i < tp.length(); i++) {
                    JSONObject p = tp.getJSONObject(i);
                    if (!times.add(p.optLong("time"))) {
                        continue;
                    }
                    points.put(new JSONObject().put("location", p.optString("location"))
                            .put("locatetime", p.optLong("time")).put("direction", p.optDouble("bearing"))
                            .put("speed", p.optDouble("speed")).put("accuracy", p.optDouble("accuracy")));
                }
            }
        }
        if (points.length() == 0) {
            return ok(new JSONObject().put("counts", 0));
        }
        JSONObject track = new JSONObject().put("trid", 1).put("trname", orderId).put("counts", points.length())
                .put("distance", 0).put("time", 0).put("points", points);
        return ok(new JSONObject().put("counts", 1).put("tracks", new JSONArray().put(track)));
    }

    private JSONObject restriction(String body) throws Exception {
        JSONArray cities = new JSONObject(body).optJSONArray("cityCodes");
        String data = cities == null ? null : restrictions.get(cities.optString(0));
        return data == null ? ok(null) : ok(new JSONObject(data));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (Exception e) {
                    map.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}

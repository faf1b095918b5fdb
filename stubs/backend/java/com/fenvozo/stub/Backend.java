package com.fenvozo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the platform backend that the SDK talks to (constants, sign-in, terms, logs ...): an HTTP server on a
 * loopback port, doing the real work in memory. Started by the example app and the tests; the SDK reaches it through
 * the constants URL setting, never through an edited host. Each route group is a class beside this one.
 */
public final class Backend implements AutoCloseable {
    /** One route's work. */
    public interface Handler { Reply handle(Call call) throws Exception; }

    /** A request as the stand-in saw it. */
    public static final class Call {
        public final String method, path, body;
        public final Map<String, String> query, headers;
        public final List<String> groups;
        Call(String method, String path, Map<String, String> query, Map<String, String> headers, String body, List<String> groups) {
            this.method = method; this.path = path; this.query = query; this.headers = headers; this.body = body; this.groups = groups;
        }
        public JSONObject json() throws JSONException { return body.isEmpty() ? new JSONObject() : new JSONObject(body); }
        public String header(String name) { return headers.get(name.toLowerCase()); }
        @Override public String toString() { return method + " " + path; }
    }

    /** An answer: a status and a JSON body. */
    public static final class Reply {
        public final int status;
        public final String body;
        /** A binary body (a file) sent instead of body when set. */
        public byte[] bytes;
        public Reply(int status, String body) { this.status = status; this.body = body; }
        public static Reply json(JSONObject body) { return new Reply(200, body.toString()); }
        /** The platform's usual envelope: code 0 and the payload under "value". */
        public static Reply ok(Object value) throws JSONException { return json(new JSONObject().put("code", 0).put("message", "OK").put("value", value)); }
        public static Reply error(int code, String message) throws JSONException { return json(new JSONObject().put("code", code).put("message", message)); }
    }

    private record Route(String method, Pattern path, Handler handler) {}

    private final HttpServer server;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    /** Every request served, in order. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    /** While set, every route answers 500 (to see the SDK's failure paths). */
    public volatile boolean failing;
    /** While set, the routes whose path matches it answer 500. */
    public volatile String failingPaths;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the stand-in on a free loopback port with every route group. */
    public static Backend start() throws IOException {
        Backend b = new Backend();
        ConstantsRoutes.install(b);
        SignRoutes sign = SignRoutes.install(b);
        AccountRoutes.install(b, sign);
        MemberRoutes.install(b, sign);
        TermsRoutes terms = TermsRoutes.install(b, sign);
        PushRoutes.install(b, terms);
        GuardRoutes.install(b, sign);
        LogRoutes.install(b);
        ViewRoutes.install(b, sign);
        IapRoutes.install(b, sign);
        EmailRoutes.install(b, sign);
        VtcoRoutes.install(b, WebSignInRoutes.install(b));
        return b;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** Adds a route; pathRegex is matched against the whole path, its groups reach the handler. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void serve(HttpExchange x) throws IOException {
        Reply reply;
        try {
            String path = x.getRequestURI().getPath();
            Map<String, String> headers = new LinkedHashMap<>();
            x.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = new Reply(404, "{\"code\":404,\"message\":\"no route\"}");
            for (Route r : routes) {
                Matcher m = r.path.matcher(path);
                if (!r.method.equals(x.getRequestMethod()) || !m.matches()) continue;
                List<String> groups = new ArrayList<>();
                for (int i = 1; i <= m.groupCount(); i++) groups.add(m.group(i));
                Call call = new Call(x.getRequestMethod(), path, query(x.getRequestURI().getRawQuery()), headers, body, groups);
                calls.add(call);
                reply = failing || (failingPaths != null && path.matches(failingPaths)) ? new Reply(500, "{\"code\":500,\"message\":\"stand-in set to fail\"}") : r.handler.handle(call);
                break;
            }
        } catch (Exception e) {
            reply = new Reply(500, "{\"code\":500,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
        byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (reply.body.startsWith("<html>")) x.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8"); // a web page
        x.sendResponseHeaders(reply.status, out.length);
        try (OutputStream o = x.getResponseBody()) { o.write(out); }
    }

    static Map<String, String> query(String raw) {
        if (raw == null || raw.isEmpty()) return Collections.emptyMap();
        Map<String, String> q = new LinkedHashMap<>();
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                  i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    @Override
    public void close() { server.stop(0); }
}

package com.fenvozo.stub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the platform's log services: the SDK log collector ({log_url}/multiline/std_stove), the play-time
 * report ({mega_gateway_url}/gamelog/v2.0/setgamelog), the logging-policy target ({mega_gateway_url}/crash-log/v2.0/
 * log/target), the latency map and NGDS geolocation probes, and the game-log upload ({log_url}/multiline/game_log: a
 * route the first commit does not name, chosen beside the collector's). Keeps in memory what it was sent.
 */
public final class LogRoutes {
    /** The stand-in the routes were last installed on (the example's buttons reach its failing flag through it). */
    public static volatile Backend backend;
    /** Events the collector accepted, in arrival order (the SDK sends them decrypted). */
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /** Game logs uploaded, in arrival order. */
    public static final List<JSONObject> gameLogs = new CopyOnWriteArrayList<>();
    /** Play-time reports: the form fields plus "authorization". */
    public static final List<Map<String, String>> playTimes = new CopyOnWriteArrayList<>();
    /** Geolocation reports (their query). */
    public static final List<Map<String, String>> geolocations = new CopyOnWriteArrayList<>();
    /** Answer of the logging-policy target route. */
    public static volatile boolean loggingTarget;

    private LogRoutes() {}

    public static void install(Backend b) {
        backend = b;
        b.route("POST", "/multiline/std_stove", call -> {
            JSONArray rows = new JSONArray(call.body);
            for (int i = 0; i < rows.length(); i++) events.add(rows.getJSONObject(i));
            System.out.println("  [stand-in] log collector got " + rows.length() + " event(s): " + rows);
            return Backend.Reply.json(new JSONObject().put("result", 200));
        });
        b.route("POST", "/multiline/game_log", call -> {
            JSONArray rows = new JSONArray(call.body);
            for (int i = 0; i < rows.length(); i++) gameLogs.add(rows.getJSONObject(i));
            System.out.println("  [stand-in] game-log upload got " + rows.length() + " log(s)");
            return Backend.Reply.json(new JSONObject().put("result", 200));
        });
        b.route("POST", "/gamelog/v2.0/setgamelog", call -> {
            String auth = call.header("Authorization");
            if (auth == null || !auth.toLowerCase().startsWith("bearer ") || auth.length() <= 7)
                return new Backend.Reply(401, "{\"code\":401,\"message\":\"no token\"}");
            Map<String, String> form = Backend.query(call.body);
            Map<String, String> report = new java.util.LinkedHashMap<>(form);
            report.put("authorization", auth);
            playTimes.add(report);
            System.out.println("  [stand-in] play time report: " + form);
            return Backend.Reply.ok(new JSONObject());
        });
        b.route("POST", "/crash-log/v2.0/log/target", call -> {
            JSONObject conditions = call.json().getJSONObject("conditions");
            return Backend.Reply.ok(new JSONObject().put("target", loggingTarget).put("game_id", conditions.optString("game_id")));
        });
        b.route("GET", "/latency/map", call ->
                Backend.Reply.json(new JSONObject().put("platform", "stand-in").put("region", "loopback")));
        b.route("GET", "/ngds/map", call -> Backend.Reply.json(new JSONObject()));
        b.route("GET", "/ngds/v1.1/geolocation", call -> {
            geolocations.add(call.query);
            return Backend.Reply.ok(new JSONObject());
        });
    }

    /**
     * The log settings of the constants, pointing the SDK's log calls at this stand-in; the probes' targets are named
     * by host, as the service's are, so that their timings include a name lookup.
     */
    public static JSONObject constants(String url) throws JSONException {
        String byName = url.replace("127.0.0.1", "localhost");
        return new JSONObject().put("log_url", url).put("mega_gateway_url", url).put("latency_map_url", byName + "/latency/map")
                .put("ngds_gateway_url", url).put("platform_ngds_map_url", new JSONArray().put(byName + "/ngds/map").toString())
                .put("latency_map_acceleration_header_key", "[]").put("game_log_batch_size", 5);
    }
}

package com.fenvozo.stub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the platform's push services, in memory: each member's push consent per service (PUSH by day,
 * NIGHTPUSH at night; NIGHTPUSH is the game's optional term of TermsRoutes where the service has one), each member's
 * registered push recipient (the data the app last put: token, language, type, character, world), the removal of a
 * signed-out device's token, and the notifications read (opened) on a device. Shapes follow the SDK's push/firebase code.
 */
public final class PushRoutes {
    final TermsRoutes terms;
    final Map<String, Boolean> consent = new ConcurrentHashMap<>();           // member|service|type -> agreed
    public final Map<Long, JSONObject> recipients = new ConcurrentHashMap<>(); // member -> registered data
    public final List<JSONObject> read = new CopyOnWriteArrayList<>();         // notifications opened

    PushRoutes(TermsRoutes terms) { this.terms = terms; }

    public static PushRoutes install(Backend b, TermsRoutes terms) {
        PushRoutes p = new PushRoutes(terms);
        b.route("GET", "/stove-terms/v3\\.0/agree/select", c -> p.select(c, c.query.getOrDefault("service_id", ""), null));
        b.route("PUT", "/stove-terms/v3\\.0/agree/select", c -> p.select(c, c.json().optString("service_id"), c.json().optJSONArray("select_list")));
        b.route("GET", "/mobile-push/v1\\.0/recipients", c -> {
            Long m = terms.member(c);
            return m == null ? Backend.Reply.error(40101, "invalid access token") : Backend.Reply.ok(p.recipients.getOrDefault(m, new JSONObject()));
        });
        b.route("PUT", "/mobile-push/v1\\.0/recipients", c -> {
            Long m = terms.member(c);
            JSONObject data = c.json();
            if (m == null) return Backend.Reply.error(40101, "invalid access token");
            if (data.optString("push_token").isEmpty()) return Backend.Reply.error(400, "push_token is required");
            p.recipients.put(m, data);
            return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK"));
        });
        b.route("DELETE", "/mobile-push/v1\\.0/recipients", c -> {
            String token = c.query.getOrDefault("push_token", "");
            p.recipients.values().removeIf(r -> r.optString("push_token").equals(token));
            return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK"));
        });
        b.route("PUT", "/mobile-push/v1\\.0/notifications/read", c -> {
            JSONObject n = c.json();
            if (n.optString("schedule_id").isEmpty() || n.optString("push_token").isEmpty()) return Backend.Reply.error(400, "schedule_id and push_token are required");
            p.read.add(n);
            return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK"));
        });
        return p;
    }

    /** Reads, or with a select list first changes, the member's PUSH and NIGHTPUSH consent for the service. */
    Backend.Reply select(Backend.Call c, String service, JSONArray changes) throws Exception {
        Long m = terms.member(c);
        if (m == null) return Backend.Reply.error(40101, "invalid access token");
        for (int i = 0; changes != null && i < changes.length(); i++) {
            JSONObject o = changes.getJSONObject(i);
            TermsRoutes.Term t = term(service, o.optString("select_type"));
            boolean yes = o.optString("agree_yn").equals("Y");
            if (t == null) consent.put(m + "|" + service + "|" + o.optString("select_type"), yes);
            else if (yes) terms.agreed.computeIfAbsent(m, k -> new ConcurrentHashMap<>()).put(t.no(), terms.version(t.no()));
            else terms.agreed.getOrDefault(m, new ConcurrentHashMap<>()).remove(t.no());
        }
        JSONArray list = new JSONArray();
        for (String type : new String[] {"PUSH", "NIGHTPUSH"}) {
            TermsRoutes.Term t = term(service, type);
            boolean yes = t == null ? consent.getOrDefault(m + "|" + service + "|" + type, false)
                    : terms.agreed.getOrDefault(m, Map.of()).getOrDefault(t.no(), 0) == terms.version(t.no());
            list.put(new JSONObject().put("select_type", type).put("agree_yn", yes ? "Y" : "N"));
        }
        return Backend.Reply.ok(new JSONObject().put("service_id", service).put("select_list", list));
    }

    /** The service's optional term for a select type, or null. */
    TermsRoutes.Term term(String service, String type) {
        return TermsRoutes.terms(service).stream().filter(t -> !t.required() && t.category().equals(type)).findFirst().orElse(null);
    }
}

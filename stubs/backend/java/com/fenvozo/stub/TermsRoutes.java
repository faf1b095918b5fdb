package com.fenvozo.stub;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the platform's terms service: the platform's own terms and the game's terms, each with a version,
 * and each member's agreements (term and version), kept in memory for the members of SignRoutes. Sign-up records
 * the terms sent with it; a save agrees to the service's required terms and sets each optional one by its
 * select_type; a term revised to a new version counts as not agreed until agreed again. Shapes follow the SDK's
 * termsofservice/Gateway.kt and its two response parsers.
 */
public final class TermsRoutes {
    /** A term of a service: number, title, MUST or OPTION, sub category (the optional terms' select_type). */
    record Term(int no, String title, boolean required, String category) {}

    static final Set<String> PLATFORM_IDS = Set.of("10", "274", "222", "Stove");
    static final List<Term> PLATFORM = List.of(new Term(1, "Terms of service", true, "TERMS"),
            new Term(2, "Privacy policy", true, "PRIVACY"), new Term(3, "Marketing messages", false, "MARKETING"));
    static final List<Term> GAME = List.of(new Term(101, "Game terms of service", true, "GAME"),
            new Term(102, "Night-time push messages", false, "NIGHTPUSH"));

    /** The stand-in last started, for the example's back-office buttons. */
    public static volatile TermsRoutes current;

    final SignRoutes sign;
    final Map<Integer, Integer> versions = new ConcurrentHashMap<>();                 // term number -> version
    final Map<Long, Map<Integer, Integer>> agreed = new ConcurrentHashMap<>();       // member -> term -> version

    TermsRoutes(SignRoutes sign) { this.sign = sign; }

    public static TermsRoutes install(Backend b, SignRoutes sign) {
        TermsRoutes t = new TermsRoutes(sign);
        b.route("GET", "/tos/v3\\.0/contents", t::contents);
        b.route("GET", "/tos/v3\\.0/text/(\\d+)", c -> new Backend.Reply(200, "{\"text\":" + JSONObject.quote(
                t.find(Integer.parseInt(c.groups.get(0))).title() + ", version " + t.version(Integer.parseInt(c.groups.get(0)))) + "}"));
        b.route("GET", "/stove-terms/v3\\.0/agree", t::agreement);
        b.route("POST", "/stove-terms/v3\\.0/agree", t::save);
        sign.signUps.add(t::signUp);
        current = t;
        return t;
    }

    static List<Term> terms(String serviceId) { return PLATFORM_IDS.contains(serviceId) ? PLATFORM : GAME; }

    Term find(int no) { return java.util.stream.Stream.concat(PLATFORM.stream(), GAME.stream()).filter(x -> x.no == no).findFirst().orElseThrow(); }

    int version(int no) { return versions.getOrDefault(no, 1); }

    /** Publishes a new version of a term: members who agreed to an older one are asked again. */
    public void revise(int no) { versions.put(no, version(no) + 1); }

    Backend.Reply contents(Backend.Call c) throws Exception {
        JSONArray services = new JSONArray();
        for (String id : c.query.getOrDefault("service_id", "").split(",")) {
            if (id.isEmpty()) continue;
            JSONArray list = new JSONArray();
            for (Term t : terms(id))
                list.put(new JSONObject().put("title", t.title).put("url", "http://" + c.header("host") + "/tos/v3.0/text/" + t.no)
                        .put("terms_type_id", t.category.toLowerCase() + "_" + version(t.no)).put("terms_type_no", t.no)
                        .put("agree_type", t.required ? "MUST" : "OPTION").put("sub_category", t.category).put("text", ""));
            services.put(new JSONObject().put("service_id", id).put("contents_list", list));
        }
        return Backend.Reply.ok(new JSONObject().put("service_infos", services));
    }

    /** The member of the call's bearer token, or null. */
    Long member(Backend.Call c) {
        SignRoutes.Grant g = sign.grant(c);
        return g == null ? null : g.user().number();
    }

    Backend.Reply agreement(Backend.Call c) throws Exception {
        Long member = member(c);
        if (member == null) return Backend.Reply.error(40101, "invalid access token");
        Map<Integer, Integer> mine = agreed.getOrDefault(member, Map.of());
        JSONArray list = new JSONArray();
        for (String id : c.query.getOrDefault("service_id", "").split(",")) {
            JSONArray missing = new JSONArray();
            for (Term t : terms(id)) if (mine.getOrDefault(t.no, 0) != version(t.no)) missing.put(t.no);
            list.put(new JSONObject().put("service_id", id).put("disagree_terms_nos", missing));
        }
        return Backend.Reply.ok(new JSONObject().put("list", list));
    }

    Backend.Reply save(Backend.Call c) throws Exception {
        Long member = member(c);
        if (member == null) return Backend.Reply.error(40101, "invalid access token");
        Map<Integer, Integer> mine = agreed.computeIfAbsent(member, k -> new ConcurrentHashMap<>());
        JSONArray services = c.json().optJSONArray("service_infos");
        for (int i = 0; services != null && i < services.length(); i++) {
            JSONObject s = services.getJSONObject(i);
            JSONArray select = s.optJSONArray("select_list");
            for (Term t : terms(s.optString("service_id"))) {
                if (t.required) mine.put(t.no, version(t.no));
                for (int j = 0; select != null && j < select.length(); j++) {
                    JSONObject o = select.getJSONObject(j);
                    if (t.required || !t.category.equals(o.optString("select_type"))) continue;
                    if (o.optString("agree_yn").equals("Y")) mine.put(t.no, version(t.no)); else mine.remove(t.no);
                }
            }
        }
        return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK"));
    }

    /** Sign-up carries terms_agree: [{service_id, terms_nos: [...]}, ...]. */
    void signUp(JSONObject request, long member) {
        JSONArray agree = request.optJSONArray("terms_agree");
        Map<Integer, Integer> mine = agreed.computeIfAbsent(member, k -> new ConcurrentHashMap<>());
        for (int i = 0; agree != null && i < agree.length(); i++) {
            JSONArray nos = agree.optJSONObject(i) == null ? null : agree.optJSONObject(i).optJSONArray("terms_nos");
            for (int j = 0; nos != null && j < nos.length(); j++) mine.put(nos.optInt(j), version(nos.optInt(j)));
        }
    }
}

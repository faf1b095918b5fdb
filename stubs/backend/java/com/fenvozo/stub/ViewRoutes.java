package com.fenvozo.stub;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the platform's pop-up gateway (/popup-gw: the pop-ups an operator set up per trigger, OPENING at the
 * game's start, MANUAL at a resource key the game names, EVENT_NEWS for the news list, each with its page URL and the
 * look of its frame) and its coupon service (/coupon: codes a member can redeem once; an unknown code gets 40401, a
 * code the member already used gets 40901). Both want a valid bearer access token of SignRoutes (40100 otherwise).
 * The pages themselves are served here too (/pages/ID), and the SSO key with which a page opens in the browser
 * signed in (/sim/auth/sso/key, redeemed once at /auth/token-exchange), and the View module's downloadable strings
 * (ENV/application_no/resource/SERVICE-aos-View-VERSION/: View-build_info.json and View.zip). In memory; shapes follow the SDK's View calls
 * (DispatchLambda kinds 3..5, ViewConfigParser, ApiCallbackHandler kind 12).
 */
public final class ViewRoutes {
    /** A pop-up as the operator set it up: trigger, resource key (MANUAL only), id, title and the frame's look. */
    public record Popup(String trigger, Integer resourceKey, int id, String title, boolean navigation, int disallowedDay) {}

    public final List<Popup> popups = new CopyOnWriteArrayList<>(List.of(
            new Popup("OPENING", null, 101, "Winter festival", false, 1),
            new Popup("OPENING", null, 102, "Update 2.9 notes", true, 0),
            new Popup("MANUAL", 1, 201, "Shop sale", false, 7),
            new Popup("EVENT_NEWS", null, 301, "Weekly news", true, 0)));
    /** Coupon code -> the members that redeemed it. */
    public final Map<String, Set<Long>> coupons = new ConcurrentHashMap<>(Map.of(
            "WELCOME2026", ConcurrentHashMap.newKeySet(), "SNOWFLAKE", ConcurrentHashMap.newKeySet()));
    final SignRoutes sign;
    final Backend backend;

    ViewRoutes(Backend backend, SignRoutes sign) { this.backend = backend; this.sign = sign; }

    public static ViewRoutes install(Backend b, SignRoutes sign) {
        ViewRoutes v = new ViewRoutes(b, sign);
        b.route("GET", "/popup-gw/v2\\.0/mashup-popups", v::popups);
        b.route("POST", "/coupon/v4\\.0/game/coupon/use", v::useCoupon);
        b.route("GET", "/pages/(\\d+)", c -> {
            for (Popup p : v.popups) if (String.valueOf(p.id).equals(c.groups.get(0)))
                return new Backend.Reply(200, "<html><body><h1>" + p.title + "</h1></body></html>");
            return new Backend.Reply(404, "{}");
        });
        // The SSO key: a one-time state for the body's access token, which the accounts gateway's token exchange
        // (/auth/token-exchange?state=&redirect_url=, opened in the browser) trades for the member's session once.
        b.route("POST", "/sim/auth/sso/key", c -> {
            SignRoutes.Grant g = sign.accessTokens.get(c.json().optString("access_token"));
            if (g == null || g.expiresAt() < System.currentTimeMillis()) return Backend.Reply.error(40100, "invalid access token");
            String state = java.util.UUID.randomUUID().toString();
            v.states.put(state, g.user());
            return Backend.Reply.ok(state);
        });
        b.route("GET", "/auth/token-exchange", c -> {
            SignRoutes.User user = v.states.remove(c.query.getOrDefault("state", ""));
            if (user == null) return Backend.Reply.error(40101, "unknown or used state");
            return Backend.Reply.ok(new JSONObject().put("member_no", user.number()).put("redirect_url", c.query.get("redirect_url")));
        });
        // The View module's downloadable strings: its build info and a zip with a strings file per language
        b.route("GET", "/[^/]+/application_no/resource/[^/]+-aos-([^/]+)-([^/]+)/([^/]+)(-build_info\\.json|\\.zip)", c -> {
            if (!c.groups.get(0).equals("View") || !c.groups.get(2).equals("View")) return new Backend.Reply(404, "{}");
            if (c.groups.get(3).endsWith(".json"))
                return Backend.Reply.json(new JSONObject().put("moduleName", "View").put("version", c.groups.get(1)));
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                for (Map.Entry<String, Map<String, String>> language : v.strings.entrySet()) {
                    zip.putNextEntry(new java.util.zip.ZipEntry("View/values-" + language.getKey() + "/"));
                    zip.putNextEntry(new java.util.zip.ZipEntry("View/values-" + language.getKey() + "/strings.xml"));
                    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resources>");
                    language.getValue().forEach((k, s) -> xml.append("<string name=\"").append(k).append("\">").append(s).append("</string>"));
                    zip.write(xml.append("</resources>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            Backend.Reply r = new Backend.Reply(200, "");
            r.bytes = bytes.toByteArray();
            return r;
        });
        return v;
    }

    /** The View module's strings per language, as the SDK's screens read them by key. */
    public final Map<String, Map<String, String>> strings = Map.of(
            "en", Map.of("stove_view_close_button", "Close", "stove_view_do_not_show", "Do not show for %d days",
                    "stove_view_do_not_show_never", "Do not show again"),
            "ko", Map.of("stove_view_close_button", "닫기", "stove_view_do_not_show", "%d일 동안 보지 않기",
                    "stove_view_do_not_show_never", "다시 보지 않기"));

    /** One-time SSO states -> the user whose token asked for them. */
    final Map<String, SignRoutes.User> states = new ConcurrentHashMap<>();

    SignRoutes.User bearer(Backend.Call c) {
        SignRoutes.Grant g = sign.grant(c);
        return g == null ? null : g.user();
    }

    Backend.Reply popups(Backend.Call c) throws Exception {
        if (bearer(c) == null) return Backend.Reply.error(40100, "invalid access token");
        String trigger = c.query.getOrDefault("mashup_trigger_type", "");
        String key = c.query.get("resource_key");
        if (trigger.equals("MANUAL") && key == null) return Backend.Reply.error(40000, "resource_key is required");
        JSONArray out = new JSONArray();
        for (Popup p : popups) {
            if (!p.trigger.equals(trigger) || (key != null && !String.valueOf(p.resourceKey).equals(key))) continue;
            JSONObject visible = new JSONObject().put("navigation_bar", p.navigation).put("back_button", p.navigation)
                    .put("forward_button", p.navigation).put("home_button", false).put("refresh_button", p.navigation)
                    .put("disallowed_button", p.disallowedDay != 0).put("close_button", true);
            JSONObject ui = new JSONObject().put("visible", visible).put("disallowed_day", p.disallowedDay)
                    .put("close_button_image", new JSONObject().put("type", 1));
            out.put(new JSONObject().put("id", p.id).put("url", backend.url() + "/pages/" + p.id)
                    .put("control", new JSONObject().put("ui", ui)));
        }
        return Backend.Reply.ok(out);
    }

    Backend.Reply useCoupon(Backend.Call c) throws Exception {
        SignRoutes.User user = bearer(c);
        if (user == null) return Backend.Reply.error(40100, "invalid access token");
        Set<Long> used = coupons.get(c.json().optString("coupon_no"));
        if (used == null) return Backend.Reply.error(40401, "coupon not found");
        if (!used.add(user.number())) return Backend.Reply.error(40901, "coupon already used");
        return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK"));
    }
}

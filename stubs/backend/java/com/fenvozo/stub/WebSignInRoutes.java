package com.fenvozo.stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the sign-in pages of the web providers, which can't be reached here: the platform's pop-up for Steam
 * and Apple (POST /sim/oauth/code gives a page address for a sign-in state; the page at /sim/oauth/page is the provider's
 * sign-in form, and once an account is entered it answers the SDK's page bridge _StoveJSBridge: Steam's "openIdResult"
 * with the platform token of that Steam account, Apple's "getAppleIdResult" with an authorization code, the state and an
 * id token whose sub is that Apple account's id; no account entered gives the provider's error answer).
 * Robolectric's WebView runs no script: the example reads the call the page makes and makes it on the bridge.
 * In memory: each account keeps its Steam token and Apple id across sign-ins, so it stays the same platform member.
 */
public final class WebSignInRoutes {
    final Backend backend;
    final Map<String, String> states = new ConcurrentHashMap<>();        // state -> sns_type, until its page answers
    final Map<String, String> accountIds = new ConcurrentHashMap<>();    // "SNS:account" -> the provider's id for it

    WebSignInRoutes(Backend backend) { this.backend = backend; }

    public static WebSignInRoutes install(Backend b) {
        WebSignInRoutes w = new WebSignInRoutes(b);
        b.route("POST", "/sim/oauth/code", w::code);
        b.route("GET", "/sim/oauth/page", w::page);
        return w;
    }

    Backend.Reply code(Backend.Call c) throws Exception {
        JSONObject in = c.json();
        String sns = in.optString("sns_type");
        if (!sns.equals("STEAM") && !sns.equals("APPLE")) return Backend.Reply.error(40000, "unknown sns_type " + sns);
        if (in.optString("callback_url").isEmpty()) return Backend.Reply.error(40000, "callback_url is required");
        String state = UUID.randomUUID().toString();
        states.put(state, sns);
        return Backend.Reply.ok(new JSONObject().put("popup_url", backend.url() + "/sim/oauth/page?state=" + state));
    }

    Backend.Reply page(Backend.Call c) throws Exception {
        String state = c.query.getOrDefault("state", ""), account = c.query.get("account");
        String sns = states.get(state);
        if (sns == null) return new Backend.Reply(404, "<html><body>This sign-in has expired.</body></html>");
        if (account == null)
            return new Backend.Reply(200, "<html><body><form><input type=hidden name=state value=" + state + ">"
                    + "<input name=account placeholder=\"" + sns + " account\"><button>Sign in</button></form></body></html>");
        states.remove(state);
        String id = account.isEmpty() ? null : accountIds.computeIfAbsent(sns + ":" + account, k -> UUID.randomUUID().toString().replace("-", ""));
        JSONObject answer;
        if (sns.equals("STEAM")) {
            answer = id == null ? new JSONObject().put("code", 40101).put("message", "no Steam account signed in")
                    : new JSONObject().put("code", 0).put("message", "OK").put("token", id);
        } else {
            long now = System.currentTimeMillis() / 1000;
            answer = id == null ? new JSONObject().put("error", "invalid_request")
                    : new JSONObject().put("code", UUID.randomUUID().toString()).put("state", state).put("id_token", jwt(new JSONObject()
                    .put("iss", "appleid.apple.com").put("sub", id).put("email", account + "@privaterelay.example").put("iat", now).put("exp", now + 600)));
        }
        String call = new JSONArray().put(sns.equals("STEAM") ? "openIdResult" : "getAppleIdResult").put(answer.toString()).put(JSONObject.NULL).toString();
        return new Backend.Reply(200, "<html><body><script>_StoveJSBridge.invoke(" + call.substring(1, call.length() - 1) + ");</script></body></html>");
    }

    /** An unsigned JSON web token (base64url parts, as the standard has them) carrying the claims. */
    static String jwt(JSONObject claims) {
        Base64.Encoder e = Base64.getUrlEncoder().withoutPadding();
        return e.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + e.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }
}

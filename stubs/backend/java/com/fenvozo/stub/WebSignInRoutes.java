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
 * Also Google's web sign-in (OAuth 2.0 authorization code): /google/auth is the sign-in page of GoogleWebSignInActivity's
 * address (the example asks here with that address's query); once an account (an email) is entered it sends the browser
 * to the redirect address with a one-time code (with error=access_denied when none is). /google/token (the constant
 * google_token_url) exchanges the code of the same client and redirect address for an access token and an id token
 * carrying the email (the access token stays known, for services that check it: VtcoRoutes).
 * In memory: each account keeps its Steam token and Apple id across sign-ins, so it stays the same platform member.
 */
public final class WebSignInRoutes {
    final Backend backend;
    final Map<String, String> states = new ConcurrentHashMap<>();        // state -> sns_type, until its page answers
    final Map<String, String> accountIds = new ConcurrentHashMap<>();    // "SNS:account" -> the provider's id for it
    final Map<String, String[]> googleCodes = new ConcurrentHashMap<>();  // code -> client_id, redirect_uri, email
    final Map<String, String> googleTokens = new ConcurrentHashMap<>();   // access token issued -> its email

    WebSignInRoutes(Backend backend) { this.backend = backend; }

    public static WebSignInRoutes install(Backend b) {
        WebSignInRoutes w = new WebSignInRoutes(b);
        b.route("POST", "/sim/oauth/code", w::code);
        b.route("GET", "/sim/oauth/page", w::page);
        b.route("GET", "/google/auth", w::googlePage);
        b.route("POST", "/google/token", w::googleToken);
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

    Backend.Reply googlePage(Backend.Call c) throws Exception {
        Map<String, String> q = c.query;
        String client = q.getOrDefault("client_id", ""), redirect = q.getOrDefault("redirect_uri", ""), account = q.get("account");
        if (client.isEmpty() || redirect.isEmpty() || !"code".equals(q.get("response_type")))
            return new Backend.Reply(400, "<html><body>Error 400: invalid_request</body></html>");
        if (account == null)
            return new Backend.Reply(200, "<html><body><form><input name=account placeholder=Email><button>Next</button></form></body></html>");
        String to = redirect + "?state=" + java.net.URLEncoder.encode(q.getOrDefault("state", ""), StandardCharsets.UTF_8);
        if (account.isEmpty()) to += "&error=access_denied";
        else {
            String code = "4/" + UUID.randomUUID();
            googleCodes.put(code, new String[] {client, redirect, account});
            to += "&code=" + java.net.URLEncoder.encode(code, StandardCharsets.UTF_8);
        }
        return new Backend.Reply(200, "<html><body><script>location.replace(" + JSONObject.quote(to) + ");</script></body></html>");
    }

    Backend.Reply googleToken(Backend.Call c) throws Exception {
        Map<String, String> form = Backend.query(c.body);
        String[] grant = googleCodes.remove(form.getOrDefault("code", ""));
        if (!"authorization_code".equals(form.get("grant_type")) || grant == null || !grant[0].equals(form.get("client_id"))
                || !grant[1].equals(form.get("redirect_uri")) || form.getOrDefault("client_secret", "").isEmpty())
            return new Backend.Reply(400, new JSONObject().put("error", "invalid_grant").toString());
        long now = System.currentTimeMillis() / 1000;
        String sub = accountIds.computeIfAbsent("GOOGLE:" + grant[2], k -> String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())));
        String access = "ya29." + UUID.randomUUID();
        googleTokens.put(access, grant[2]);
        return Backend.Reply.json(new JSONObject().put("access_token", access).put("token_type", "Bearer")
                .put("expires_in", 3599).put("id_token", jwt(new JSONObject().put("iss", "accounts.google.com").put("aud", grant[0])
                        .put("sub", sub).put("email", grant[2]).put("email_verified", true).put("iat", now).put("exp", now + 3600))));
    }

    /** An unsigned JSON web token (base64url parts, as the standard has them) carrying the claims. */
    static String jwt(JSONObject claims) {
        Base64.Encoder e = Base64.getUrlEncoder().withoutPadding();
        return e.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + e.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }
}

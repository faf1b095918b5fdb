package com.fenvozo.stub;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/**
 * Stand-in for the VTCO account service of the Vietnamese build: its login page (accounts_gateway_vn_url) and web
 * withdrawal page (withdrawal_vn_url), and the authorization codes the login page hands to the app once a VTCO account
 * signed in there. The sign-in and link routes (SignRoutes, AccountRoutes) take a code for the account it names.
 * The login page's Google button has the app sign in with Google and hand the result back to the page
 * (onThirdPartyResult); the page's service (/vtco/login/third-party) signs that Google account in to its VTCO account
 * when the Google access token is one Google issued for that email (WebSignInRoutes), and gives the code.
 * The pages' script can't run here: the example does what they would do (signs the account in through authorize or
 * the third-party route, then calls the app's bridge).
 */
public final class VtcoRoutes {
    /** Authorization codes issued by the login page, each naming its VTCO account. */
    static final Map<String, String> codes = new ConcurrentHashMap<>();

    private VtcoRoutes() {}

    public static void install(Backend b, WebSignInRoutes google) {
        b.route("GET", "/vtco/(login|withdrawal)", call -> new Backend.Reply(200,
            "<html><body><h1>VTCO " + call.groups.get(0) + " (stand-in)</h1></body></html>"));
        b.route("POST", "/vtco/login/third-party", call -> {
            JSONObject in = call.json();
            if (!in.optString("provider").equals("GP")) return Backend.Reply.error(40000, "unsupported provider " + in.optString("provider"));
            String email = google.googleTokens.get(in.optString("token"));
            if (email == null || !email.equals(in.optString("user_id"))) return Backend.Reply.error(40100, "invalid Google token");
            return Backend.Reply.ok(new JSONObject().put("authorization_code", authorize("GP:" + email)));
        });
    }

    /** What the login page does once the account signed in there: issues the code it hands to the app. */
    public static String authorize(String account) {
        String code = "vc-" + UUID.randomUUID();
        codes.put(code, account);
        return code;
    }

    /** A VTCO sign-in's provider data names its account by the code; user_id becomes that account ("" for an unknown code). */
    static JSONObject resolve(String providerCode, JSONObject data) throws Exception {
        if (providerCode.equals("VTCO") && data != null) data.put("user_id", codes.getOrDefault(data.optString("code"), ""));
        return data;
    }
}

package com.fenvozo.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/**
 * Stand-in for the platform's side of sign-in with its launcher app (provider SA), which can't run here: the launcher,
 * with its account signed in, has the platform issue an authorization code bound to the PKCE challenge the SDK sent it
 * (authorize). The sign-in, register and member sign-up routes (SignRoutes) take that code with the SDK's code_verifier
 * as the account, when the verifier's SHA-256 (base64url without padding, as StoveAppProvider encodes it) is the challenge.
 */
public final class LauncherRoutes {
    /** Authorization codes issued, each with its account and the challenge it was issued for. */
    static final Map<String, String[]> codes = new ConcurrentHashMap<>();

    private LauncherRoutes() {}

    /** What the platform does for the launcher's account and the challenge of the SDK's request: issues the code. */
    public static String authorize(String account, String challenge) {
        String code = "la-" + UUID.randomUUID();
        codes.put(code, new String[] {account, challenge});
        return code;
    }

    /** A launcher sign-in's provider data: user_id becomes the code's account ("" for an unknown code or a wrong verifier). */
    static JSONObject resolve(String providerCode, JSONObject data) throws Exception {
        if (!providerCode.equals("SA") || data == null) return data;
        String[] issued = codes.get(data.optString("authorization_code"));
        String proof = Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256")
                .digest(data.optString("code_verifier").getBytes(StandardCharsets.US_ASCII)));
        return data.put("user_id", issued != null && issued[1].equals(proof) ? issued[0] : "");
    }
}

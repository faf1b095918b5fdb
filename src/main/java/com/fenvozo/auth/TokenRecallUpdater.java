/*
 * After a successful result, copies the token, recall token, refresh token and expiry from the
 * member module's current access token into the captured auth AccessToken. On failure the token is
 * left as it was. Either way the callback then receives the result, so its code can read the
 * updated token.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class TokenRecallUpdater extends Lambda implements Function1 {
    public final AccessToken accessToken;
    public final Function1 callback;

    public TokenRecallUpdater(AccessToken accessToken, Function1 function1) {
        super(1);
        this.accessToken = accessToken;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            com.fenvozo.member.auth.AccessToken accessToken = com.fenvozo.member.auth.Auth.getAccessToken();
            // With no member token, every value below is null and is then written as an empty
            // string or 0. So a success with no member token clears the captured token's values.
            JSONObject jSONObject = accessToken != null ? accessToken.toJSONObject() : null;
            String optString = jSONObject != null ? jSONObject.optString("token") : null;
            String optString2 = jSONObject != null ? jSONObject.optString("recall_token") : null;
            String optString3 = jSONObject != null ? jSONObject.optString("refresh_token") : null;
            // optLong returns 0 for a missing key, so an absent "expires_in" becomes 0, just as in
            // the no-token case.
            Long valueOf = jSONObject != null ? Long.valueOf(jSONObject.optLong("expires_in")) : null;
            AccessToken accessToken2 = this.accessToken;
            if (optString == null) {
                optString = "";
            }
            accessToken2.setToken(optString);
            AccessToken accessToken3 = this.accessToken;
            if (optString2 == null) {
                optString2 = "";
            }
            accessToken3.setRecallToken(optString2);
            AccessToken accessToken4 = this.accessToken;
            if (optString3 == null) {
                optString3 = "";
            }
            accessToken4.setRefreshToken(optString3);
            AccessToken accessToken5 = this.accessToken;
            accessToken5.setExpiresIn(valueOf != null ? valueOf.longValue() : 0L);
        }
        // Runs for both outcomes, after the copy on success.
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}

package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import org.json.JSONObject;

/**
 * Turns the gateway's JSON reply into an AccessToken for the callback.
 */
public final class AccessTokenCallback extends d6.l_2 implements c6.c_2 {
    public final c6.c_2 callback;

    public AccessTokenCallback(c6.c_2 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object jsonArg) {
        Result result = (Result) resultArg;
        JSONObject json = (JSONObject) jsonArg;
        d6.k_2.f(result, "result");
        // Only a successful result builds a token from the JSON. Any failure reaches the callback
        // with a null token.
        if (result.isSuccessful()) {
            c6.c_2 tokenCallback = this.callback;
            d6.k_2.c(json);
            tokenCallback.invoke(result, new AccessToken(json));
            return P5.p_2.a;
        }
        this.callback.invoke(result, null);
        return P5.p_2.a;
    }
}

/*
 * Adapts a two-argument callback for three result shapes, chosen by mode: a list of string maps,
 * an AccessToken, or raw login JSON turned into an AccessToken. Each path null-checks the Result
 * and then calls the delegate with it and the second value.
 */
package com.fenvozo.member.auth;

import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class LoginResultForwarder extends Lambda implements Function2 {
    public final Lambda delegate;
    public final int mode;

    public LoginResultForwarder(Function2 function2, int i) {
        super(2);
        this.mode = i;
        // The callback must be a Lambda subclass, or this cast throws at construction; each call
        // casts it back to Function2.
        this.delegate = (Lambda) function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Modes 0 and 1 pass the second argument through unchanged, and any other mode wraps JSON.
        switch (this.mode) {
            case 0:
                forwardList((Result) obj, (List<Map<String, String>>) obj2);
                return Unit.INSTANCE;
            case 1:
                forwardToken((Result) obj, (AccessToken) obj2);
                return Unit.INSTANCE;
            default:
                forwardLoginJson((Result) obj, (JSONObject) obj2);
                return Unit.INSTANCE;
        }
    }

    private void forwardList(Result result, List<Map<String, String>> list) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Only this path rejects a null second argument; the token path lets a null AccessToken
        // through.
        Intrinsics.checkNotNullParameter(list, "list");
        ((Function2) this.delegate).invoke(result, list);
    }

    private void forwardLoginJson(Result loginResult, JSONObject jSONObject) {
        Intrinsics.checkNotNullParameter(loginResult, "loginResult");
        // On success the JSON must be non-null and becomes an AccessToken; on failure the delegate
        // gets null, whatever JSON was passed.
        if (loginResult.isSuccessful()) {
            Intrinsics.checkNotNull(jSONObject);
            ((Function2) this.delegate).invoke(loginResult, new AccessToken(jSONObject));
        } else {
            ((Function2) this.delegate).invoke(loginResult, null);
        }
    }

    private void forwardToken(Result loginResult, AccessToken accessToken) {
        // The result is checked but the token is not, so a null AccessToken reaches the delegate.
        Intrinsics.checkNotNullParameter(loginResult, "result");
        ((Function2) this.delegate).invoke(loginResult, accessToken);
    }
}

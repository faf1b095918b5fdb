/*
 * Converts the gateway's (Result, JSONObject) login response into (Result, AccessToken) for the
 * next callback.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class LoginResultConverter extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 $callback;

    public LoginResultConverter(Function2 function2) {
        super(2);
        this.$callback = function2;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result loginResult = (Result) obj;
        JSONObject jSONObject = (JSONObject) obj2;
        Intrinsics.checkNotNullParameter(loginResult, "loginResult");
        // On success the JSON must be non-null, and it is wrapped in a new AccessToken. On failure
        // the callback gets a null token and any JSON that came back is dropped.
        if (loginResult.isSuccessful()) {
            Function2 function2 = this.$callback;
            Intrinsics.checkNotNull(jSONObject);
            function2.invoke(loginResult, new AccessToken(jSONObject));
        } else {
            this.$callback.invoke(loginResult, null);
        }
        return Unit.INSTANCE;
    }
}

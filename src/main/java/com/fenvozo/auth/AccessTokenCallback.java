/*
 * Adapts a two-argument (result, JSON) callback into one that hands the caller an AccessToken. On
 * a successful result the JSON is wrapped in a new AccessToken; otherwise the caller gets the
 * result with a null token.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AccessTokenCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 callback;

    public AccessTokenCallback(Function2 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object resultArg, Object jsonArg) {
        Result result = (Result) resultArg;
        JSONObject json = (JSONObject) jsonArg;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            Function2 tokenCallback = this.callback;
            // A successful result must come with a non-null JSON body, because a null body throws
            // here instead of building a token.
            Intrinsics.checkNotNull(json);
            tokenCallback.invoke(result, new AccessToken(json));
            return Unit.INSTANCE;
        }
        this.callback.invoke(result, null);
        return Unit.INSTANCE;
    }
}

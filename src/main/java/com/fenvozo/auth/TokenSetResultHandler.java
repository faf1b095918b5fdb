/*
 * Finishes a token-setting request. On success it stores the captured AccessToken through Auth and
 * gives it to the callback. On failure the callback gets the result with a null token, and nothing
 * is stored.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TokenSetResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Context context;
    public final AccessToken accessToken;
    public final Function2 callback;

    public TokenSetResultHandler(Context context, AccessToken accessToken, Function2 function2) {
        super(1);
        this.context = context;
        this.accessToken = accessToken;
        this.callback = function2;
    }

    @Override
    public final Unit invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            // Stored before the callback, so the callback can rely on Auth already holding this
            // token.
            Auth.setAccessToken(this.context, this.accessToken);
            this.callback.invoke(result, this.accessToken);
        } else {
            this.callback.invoke(result, null);
        }
        return Unit.INSTANCE;
    }
}

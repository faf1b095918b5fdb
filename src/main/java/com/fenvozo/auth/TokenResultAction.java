/*
 * Deferred delivery of a Result together with its AccessToken to a two-argument callback. Both are
 * captured at construction, so they arrive as one pair when the action runs.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TokenResultAction extends Lambda implements Function0 {
    public final Function2 $callback;
    public final Result $result;
    public final AccessToken $token;

    public TokenResultAction(Function2 function2, Result result, AccessToken accessToken) {
        super(0);
        this.$callback = function2;
        this.$result = result;
        this.$token = accessToken;
    }

    @Override
    public final Object invoke() {
        this.$callback.invoke(this.$result, this.$token);
        return Unit.INSTANCE;
    }
}

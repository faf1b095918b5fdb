/*
 * A zero-argument task that LoginResultCallback posts to the UI thread. When run, it calls the
 * login listener with the stored Result and the stored AccessToken, which may be null.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TokenResultTask extends Lambda implements Function0 {
    public final AccessToken token;
    public final Result result;
    public final Function2<? super Result, ? super AccessToken, Unit> listener;

    /**
     * Arguments arrive as (listener, result, token), while the listener itself receives (result,
     * token).
     */
    public TokenResultTask(Function2<? super Result, ? super AccessToken, Unit> listener, Result result, AccessToken token) {
        super(0);
        this.listener = listener;
        this.result = result;
        this.token = token;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        this.listener.invoke(this.result, this.token);
        return Unit.INSTANCE;
    }
}

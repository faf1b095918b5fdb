/*
 * Binds a Result to its callback as a no-argument function, so the call can be posted and run
 * later. ActivateAccountCallback hands one to ThreadHelper.runOnUiThread to deliver its Result.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultDispatcher extends Lambda<Unit> implements Function0<Unit> {
    public final Result result;
    public final Function1 callback;

    public ResultDispatcher(Function1<? super Result, Unit> function1, Result result) {
        super(0);
        this.callback = function1;
        this.result = result;
    }

    @Override
    public Unit invoke() {
        this.callback.invoke(this.result);
        return Unit.INSTANCE;
    }
}

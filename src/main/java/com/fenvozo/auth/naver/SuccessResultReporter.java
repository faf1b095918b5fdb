/*
 * Hands the success Result, together with the map the provider currently holds, to the stored
 * callback when invoked.
 */
package com.fenvozo.auth.naver;

import kotlin.Unit;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class SuccessResultReporter extends Lambda implements Function0 {
    public final Function2 callback;
    public final NaverProvider provider;

    public SuccessResultReporter(NaverProvider provider, Function2 callback) {
        super(0);
        this.callback = callback;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        // The map is read when invoke runs, not at construction, so it reflects the provider's
        // latest value.
        this.callback.invoke(Result.Companion.getSuccessResult(), this.provider.getMap());
        return Unit.INSTANCE;
    }
}

/*
 * Delivers a fixed Result with an empty map to a two-argument callback when invoked;
 * LoginResultHandler hands it to the UI thread to report failures.
 */
package com.fenvozo.auth.steam;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class ResultCallback extends Lambda implements Function0 {
    public final Function2 callback;

    public final Result result;

    public ResultCallback(Function2 callback, Result result) {
        super(0);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        callback.invoke(result, MapsKt.emptyMap());

        return Unit.INSTANCE;
    }
}

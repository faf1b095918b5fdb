/*
 * Sends the success Result with the SteamProvider's current map to the callback; the map is read
 * from the provider only when invoke runs.
 */
package com.fenvozo.auth.steam;

import kotlin.Unit;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class SuccessMapReporter extends Lambda implements Function0 {
    public final Function2 callback;

    public final SteamProvider provider;

    /**
     * Arguments come callback first, then provider, the reverse of SuccessResultReporter in the
     * naver package.
     */
    public SuccessMapReporter(Function2 callback, SteamProvider steamProvider) {
        super(0);

        this.callback = callback;
        this.provider = steamProvider;
    }

    @Override
    public final Object invoke() {
        callback.invoke(Result.Companion.getSuccessResult(), provider.getMap());
        return Unit.INSTANCE;
    }
}

package com.fenvozo.auth.google;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A callable object that reports the given result with an empty map to the Google provider.
 */
public final class GoogleErrorResultAction extends Lambda implements Function0 {
    public final Result result;

    /**
     * Initializes a `GoogleErrorResultAction` with the specified result.
     *
     * @param result The `Result` object to report.
     */
    public GoogleErrorResultAction(Result result) {
        // Arity 0: the result is captured here and reported later, when invoke runs.
        super(0);
        this.result = result;
    }

    /**
     * Reports the result to the Google provider's login result.
     */
    @Override
    public Object invoke() {
        // Only the result varies on this path; the reported map is always empty.
        GoogleProvider.Companion.loginResult(result, MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}

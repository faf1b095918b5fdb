package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a new error Result with domain com.fenvozo.auth and code 30002 on every call.
 */
public final class UnauthorizedResultProvider extends Lambda<Result> implements Function0<Result> {
    public static final UnauthorizedResultProvider INSTANCE = new UnauthorizedResultProvider();

    public UnauthorizedResultProvider() {
        super(0);
    }

    @Override
    public Result invoke() {
        return new Result("com.fenvozo.auth", 30002, "UnauthorizedError");
    }
}

/*
 * Shared singleton for callers that need a Result listener but no reaction; invoke only casts and
 * null-checks its argument, which throws on null, then returns Unit.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Ignores the result.
 */
public final class EmptyResultListener extends Lambda<Unit> implements Function1<Object, Unit>
{
    public static final EmptyResultListener INSTANCE =
        new EmptyResultListener();

    public EmptyResultListener()
    {
        super(1);
    }

    @Override
    public final Unit invoke(final Object obj)
    {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        return Unit.INSTANCE;
    }
}

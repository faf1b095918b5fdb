/*
 * Wraps a two-argument listener. Each (Result, Map) call is checked for nulls on the calling
 * thread and then handed to ThreadHelper.runOnUiThread inside a ResultMapDispatchAction.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(2) - wraps listener to dispatch on UI thread
 * Implements Function2<Result, Map, Unit>
 * Posts invocation to UI thread via ThreadHelper.runOnUiThread
 */
public final class UiThreadMapDispatcher extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 listener;

    public UiThreadMapDispatcher(Function2 listener) {
        super(2);
        this.listener = listener;
    }

    @Override
    public final Unit invoke(Object o, Object o1) {
        Result result = (Result) o;
        Map map = (Map) o1;
        // The checks run before posting, so a null argument throws to the caller rather than on
        // the UI thread.
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        // invoke returns once the action is handed over; whether the listener has run by then
        // depends on ThreadHelper and the calling thread.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultMapDispatchAction(result, map, this.listener));
        return Unit.INSTANCE;
    }
}

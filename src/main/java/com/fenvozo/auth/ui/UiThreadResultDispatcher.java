/*
 * Wraps a two-argument listener. Each call rejects a null Result or Map on the calling thread,
 * then hands a DeliverResultAction built from the result, map and listener to
 * ThreadHelper.runOnUiThread.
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
 * Lambda(2) - dispatches result to UI thread then listener
 * Implements Function2<Result, Map, Unit>
 * Wraps listener call in ThreadHelper.runOnUiThread
 */
public final class UiThreadResultDispatcher extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 listener;

    public UiThreadResultDispatcher(Function2 listener) {
        super(2);
        this.listener = listener;
    }

    @Override
    public final Unit invoke(Object o, Object o1) {
        Result result = (Result) o;
        Map map = (Map) o1;
        // Validation happens before posting, so a null argument fails in the caller's thread.
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        // The listener is not called directly here; DeliverResultAction carries it together with
        // the checked arguments.
        ThreadHelper.INSTANCE.runOnUiThread(new DeliverResultAction(result, map, this.listener));
        return Unit.INSTANCE;
    }
}

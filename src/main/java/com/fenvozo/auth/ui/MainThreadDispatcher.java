/*
 * Wraps a two-argument callback so that each result and map are handed on through the UI thread.
 * Both are null-checked, captured together with the callback in an InvokeCallbackTask, and posted
 * through ThreadHelper.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MainThreadDispatcher extends Lambda implements Function2 {
    public final Function2 callback;

    public MainThreadDispatcher(Function2 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Result result = (Result) p1;
        Map map = (Map) p2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        // Unlike EmailResultDispatcher, this posts a task on every call; nothing is cleared or
        // skipped.
        ThreadHelper.INSTANCE.runOnUiThread(new InvokeCallbackTask(result, map, callback));
        return Unit.INSTANCE;
    }
}

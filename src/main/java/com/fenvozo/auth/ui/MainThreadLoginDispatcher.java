/*
 * Moves a (result, map) login callback onto the UI thread. invoke checks that both arguments are
 * non-null, then hands an InvokeGameLoginCallbackTask carrying them and the wrapped listener to
 * ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class MainThreadLoginDispatcher extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    public final Function2 listener;

    public MainThreadLoginDispatcher(Function2<? super Result, ? super Map<String, String>, Unit> function2) {
        super(2);
        this.listener = function2;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter((Map) obj2, "map");
        // The listener is not called directly here; ThreadHelper decides when the task runs.
        ThreadHelper.INSTANCE.runOnUiThread(new InvokeGameLoginCallbackTask(result, (Map) obj2, this.listener));
        return Unit.INSTANCE;
    }
}

/*
 * Moves a (Result, Map) callback onto the UI thread. Each invocation null-checks both arguments
 * and posts a ListenerInvokeTask through ThreadHelper.runOnUiThread, and that task calls the
 * wrapped listener with them.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UiThreadListenerCallback extends Lambda implements Function2 {
    public final Function2<? super Result, ? super Map<String, String>, Unit> listener;

    public UiThreadListenerCallback(Function2<? super Result, ? super Map<String, String>, Unit> listener) {
        super(2);
        this.listener = listener;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map<String, String> map = (Map) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        // The listener is not called directly here; it runs when ThreadHelper executes the posted
        // task.
        ThreadHelper.INSTANCE.runOnUiThread(new ListenerInvokeTask(result, map, this.listener));
        return Unit.INSTANCE;
    }
}

/*
 * Moves a two-argument result callback through ThreadHelper.runOnUiThread. The result and map are
 * captured in a MapResultInvoker, and the wrapped callback is never called directly here. Both
 * arguments must be non-null.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MainThreadMapCallback extends Lambda implements Function2 {
    public final Function2 callback;

    public MainThreadMapCallback(Function2 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Result result = (Result)p1;
        Map<String, String> map = (Map)p2;

        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        ThreadHelper.INSTANCE.runOnUiThread((new MapResultInvoker(result, map, callback)));
        return Unit.INSTANCE;
    }
}

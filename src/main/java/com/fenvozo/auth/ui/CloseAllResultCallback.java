/*
 * No-argument task that delivers a captured result and map to a two-argument callback. When the
 * result equals EmailUI's close-all result, the callback receives the canceled result instead of
 * the close-all result itself. The map is passed through unchanged in both cases.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CloseAllResultCallback extends Lambda implements Function0 {
    public final Function2 callback;
    public final Result result;
    public final Map map;

    public CloseAllResultCallback(
        Result result,
        Map map,
        Function2 callback
    ) {
        super(0);
        this.result = result;
        this.callback = callback;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        // Intrinsics.areEqual treats two nulls as equal and otherwise compares with equals.
        if (Intrinsics.areEqual(result, EmailUI.INSTANCE.getCloseAllResult())) {
            callback.invoke(Result.Companion.getCanceledResult(), map);
        } else {
            callback.invoke(result, map);
        }
        return Unit.INSTANCE;
    }
}

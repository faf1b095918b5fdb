/*
 * Singleton that delivers a Result to the one-shot callback stored in OperationUI.pendingCallback.
 * If a callback is pending, it is taken, the result is traced, and the callback is posted to the
 * UI thread. With none pending, the result is dropped without any trace.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class OperationResultDispatcher extends Lambda implements Function1
{
    public static final OperationResultDispatcher INSTANCE =
        new OperationResultDispatcher();

    public OperationResultDispatcher()
    {
        super(1);
    }

    @Override
    public final Object invoke(final Object obj)
    {
        final Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        // The callback is read into a local, so the one posted below stays the one taken here.
        final Function1 function1 = OperationUI.pendingCallback;
        if (function1 != null)
        {
            // The static slot is cleared before dispatch, so a pending callback receives at most
            // one result from here, and a second invoke finds null and does nothing.
            OperationUI.pendingCallback = null;
            Logger.traceWithDefaults(Logger.INSTANCE,
                null,
                "OperationUI.getCallbackFun",
                CollectionsKt.arrayListOf("handleResultListener"),
                MapsKt.mapOf(new Pair(
                    "result",
                    result.toJSONObject()
                )),
                null,
                17
            );
            ThreadHelper.INSTANCE.runOnUiThread(
                new ResultCallbackInvoker2(function1,
                    result
                )
            );
        }
        return Unit.INSTANCE;
    }
}

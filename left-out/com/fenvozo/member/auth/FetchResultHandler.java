package com.fenvozo.member.auth;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import app.dispatch.ResultCallbackRunnable;

import java.util.Map;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Case 0 traces a fetch result and delivers it on the UI thread. Any other value passes the map
 * straight through on the calling thread.
 */
public final class FetchResultHandler extends Lambda implements Function1 {
    public final int caseIndex;
    public final Function1 callback;

    public FetchResultHandler(int caseIndex, Function1 function1) {
        super(1);
        this.caseIndex = caseIndex;
        this.callback = function1;
    }

    @Override // Function1
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        Function1 function1 = this.callback;
        switch (this.caseIndex) {
            case 0:
                Result result = (Result) p1;
                Intrinsics.checkNotNullParameter(result, "result");
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "MemberOperation.fetch", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
                // Delivery is posted to the UI thread only after the trace is written.
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(function1, result, 9));
                break;
            default:
                Map map = (Map) p1;
                Intrinsics.checkNotNullParameter(map, "map");
                // There is no thread switch here, so the callback runs on whatever thread supplied
                // the map.
                function1.invoke(map);
                break;
        }
        return unit;
    }
}

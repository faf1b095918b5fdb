/*
 * Two-argument listener adapter that moves delivery onto the UI thread. It checks that both the
 * Result and the map are non-null, wraps them with the target listener in a MapResultInvoker, and
 * hands that to ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapResultUiDispatch extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 listener;

    public MapResultUiDispatch(Function2 listener) {
        super(2);
        this.listener = listener;
    }

    @Override
    public final Unit invoke(Object resultArg, Object mapArg) {
        Result result = (Result) resultArg;
        Map map = (Map) mapArg;
        Intrinsics.checkNotNullParameter(result, "result");
        // A null map throws here on the calling thread, before anything is posted.
        Intrinsics.checkNotNullParameter(map, "map");
        ThreadHelper.INSTANCE.runOnUiThread(new MapResultInvoker(result, map, listener));
        return Unit.INSTANCE;
    }
}

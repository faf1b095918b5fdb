/*
 * Zero-argument task that holds a Result, a map and a two-argument listener; invoking it calls
 * listener(result, map). MapResultUiDispatch builds one and posts it through ThreadHelper, so the
 * listener runs on the UI thread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MapResultInvoker extends Lambda implements Function0 {
    public final Function2 listener;
    public final Result result;
    public final Map map;

    public MapResultInvoker(Result result, Map map, Function2 listener) {
        super(0);
        this.listener = listener;
        this.result = result;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        this.listener.invoke(this.result, this.map);
        return Unit.INSTANCE;
    }
}

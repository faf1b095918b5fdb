/*
 * A zero-argument action that captures a Result, a map and a two-argument listener, and calls the
 * listener with that pair when run. This lets whoever holds the action make the (Result, Map) call
 * later.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ListenerInvokeAction extends Lambda implements Function0 {
    public final Result result;
    public final Function2<? super Result, ? super Map<String, String>, Unit> listener;
    public final Map<String, String> map;

    /**
     * The constructor takes (result, map, listener), which differs from the field order; the
     * distinct types mean swapping result and map will not compile.
     */
    public ListenerInvokeAction(Result result, Map<String, String> map, Function2<? super Result, ? super Map<String, String>, Unit> listener) {
        super(0);
        this.listener = listener;
        this.result = result;
        this.map = map;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        this.listener.invoke(this.result, this.map);
        return Unit.INSTANCE;
    }
}

package com.fenvozo.auth.ui;

/**
 * Holds a result and a map so the callback can be invoked later. UiThreadMapCallback posts it to
 * the UI thread.
 */
public final class MapCallbackTaskAlt extends d6.l_2 implements c6.a_2 {
    public final c6.c_2 callback;
    public final com.fenvozo.base.result.Result result;
    public final java.util.Map map;

    public MapCallbackTaskAlt(com.fenvozo.base.result.Result result, java.util.Map map, c6.c_2 function2) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result, this.map);
        return P5.p_2.a;
    }
}

package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;

/**
 * Re-posts the result and map to the UI thread, so the wrapped callback runs there no matter which
 * thread called this one.
 */
public final class RunOnUiThreadMapCallback extends d6.l_2 implements c6.c_2 {
    public final c6.c_2 callback;

    public RunOnUiThreadMapCallback(c6.c_2 function2) {
        super(2);
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) p1;
        java.util.Map map = (java.util.Map) p2;
        d6.k_2.f(result, "result");
        d6.k_2.f(map, "map");
        ThreadHelper.INSTANCE.runOnUiThread(new MapCallbackTask(result, map, this.callback));
        return P5.p_2.a;
    }
}

package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;

/**
 * Works like RunOnUiThreadMapCallback, but the callback may be null. In that case nothing is
 * posted at all.
 */
public final class UiThreadMapCallback extends d6.l_2 implements c6.c_2 {
    public final c6.c_2 callback;

    public UiThreadMapCallback(c6.c_2 function2) {
        super(2);
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        c6.c_2 function2;
        com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) p1;
        java.util.Map map = (java.util.Map) p2;
        d6.k_2.f(result, "result");
        if (this.callback != null) {
            function2 = this.callback;
        } else {
            function2 = null;
        }
        if (function2 != null) {
            ThreadHelper.INSTANCE.runOnUiThread(new MapCallbackTaskAlt(result, map, function2));
        }
        return P5.p_2.a;
    }
}

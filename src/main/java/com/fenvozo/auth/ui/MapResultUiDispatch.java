package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;

/**
 * Receives a result and map on any thread and forwards both unchanged to the listener on the UI
 * thread.
 */
public final class MapResultUiDispatch extends d6.l_2 implements c6.c_2 {
    public final c6.c_2 listener;

    public MapResultUiDispatch(c6.c_2 listener) {
        super(2);
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object resultArg, Object mapArg) {
        Result result = (Result) resultArg;
        Map map = (Map) mapArg;
        d6.k_2.f(result, "result");
        d6.k_2.f(map, "map");
        ThreadHelper.INSTANCE.runOnUiThread(new MapResultInvoker(result, map, listener));
        return P5.p_2.a;
    }
}

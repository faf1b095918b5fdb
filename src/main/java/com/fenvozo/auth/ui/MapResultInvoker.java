package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

/**
 * Passes a stored result and map to a two-argument listener when run. It is used to defer the call
 * onto the UI thread.
 */
public final class MapResultInvoker extends d6.l_2 implements c6.a_2 {
    public final c6.c_2 listener;
    public final Result result;
    public final Map map;

    public MapResultInvoker(Result result, Map map, c6.c_2 listener) {
        super(0);
        this.listener = listener;
        this.result = result;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        this.listener.invoke(this.result, this.map);
        return P5.p_2.a;
    }
}

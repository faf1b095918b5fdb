package com.fenvozo.auth;

import android.app.Activity;

import com.fenvozo.base.result.Result;

/**
 * Applies the initialization result to Auth before calling back on the same thread. It neither
 * logs nor switches threads.
 */
public final class InitializeCallback2 extends d6.l_2 implements c6.b_2 {
    public final Activity activity;
    public final c6.b_2 callback;

    public InitializeCallback2(Activity activity, c6.b_2 callback) {
        super(1);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        d6.k_2.f(result, "result");
        Auth._access$initializeCallback(Auth.INSTANCE, this.activity, result);
        this.callback.invoke(result);
        return P5.p_2.a;
    }
}

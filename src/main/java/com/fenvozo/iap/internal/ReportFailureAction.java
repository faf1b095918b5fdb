package com.fenvozo.iap.internal;

import P5.p_2;

import Q5.v_2;
import Q5.w_2;

import com.fenvozo.base.result.Result;

import c6.a_2;
import c6.e_2;

import d6.l_2;

/**
 * Reports a failed product lookup to the four-argument callback. It passes the original result,
 * v_2.a in the second slot, and w_2.a for both maps.
 */
public final class ReportFailureAction extends l_2 implements a_2 {
    public final e_2 callback;
    public final Result result;

    public ReportFailureAction(e_2 fourArgCallback, Result result) {
        super(0);
        this.callback = fourArgCallback;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        invoke2();
        return p_2.a;
    }

    public final void invoke2() {
        v_2 emptyResult = v_2.a;
        w_2 defaultValues = w_2.a;
        this.callback.c(this.result, emptyResult, defaultValues, defaultValues);
    }
}

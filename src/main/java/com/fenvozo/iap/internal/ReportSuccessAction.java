package com.fenvozo.iap.internal;

import P5.p_2;

import Q5.m_2;

import com.fenvozo.base.result.Result;

import c6.a_2;
import c6.e_2;

import d6.l_2;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reports a successful lookup. It always sends the shared success result, never the incoming one.
 * Next come m_2.k0 applied to the in-app list and then the subscription list, followed by both raw
 * maps.
 */
public final class ReportSuccessAction extends l_2 implements a_2 {
    public final e_2 callback;
    public final ArrayList productsList;
    public final ArrayList subscriptionsList;
    public final Map inAppMap;
    public final Map subscriptionMap;

    public ReportSuccessAction(e_2 fourArgCallback, ArrayList arrayList, ArrayList arrayList2, Map inAppMap, Map subscriptionMap) {
        super(0);
        this.callback = fourArgCallback;
        this.productsList = arrayList;
        this.subscriptionsList = arrayList2;
        this.inAppMap = inAppMap;
        this.subscriptionMap = subscriptionMap;
    }

    @Override
    public final Object invoke() {
        invoke2();
        return p_2.a;
    }

    public final void invoke2() {
        this.callback.c(Result.Companion.getSuccessResult(), m_2.k0(this.productsList, this.subscriptionsList), this.inAppMap, this.subscriptionMap);
    }
}

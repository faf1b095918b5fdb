/*
 * Adapts a two-argument callback. The Result passes through unchanged, while each
 * com.fenvozo.member.auth.termsofservice.TermsOfServiceData in the list is rebuilt as this
 * package's TermsOfServiceData by round-tripping it through toJSONObject and
 * TermsOfServiceData.Companion.from.
 */
package com.fenvozo.auth.termsofservice;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TermsOfServiceListMapper extends Lambda implements Function2 {
    public final Function2 callback;

    public TermsOfServiceListMapper(Function2 function2) {
        super(2);
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) p1;
        java.util.List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData> list = (java.util.List) p2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        java.util.ArrayList was = new java.util.ArrayList();
        for (com.fenvozo.member.auth.termsofservice.TermsOfServiceData termsOfServiceData : list) {
            // Items that from cannot build (null) are dropped and order is kept: three inputs with
            // the second failing yield two. An empty list still reaches the callback, as an empty
            // list.
            TermsOfServiceData fromJson = TermsOfServiceData.Companion.from(termsOfServiceData.toJSONObject());
            if (fromJson != null) {
                was.add(fromJson);
            }
        }
        this.callback.invoke(result, was);
        return Unit.INSTANCE;
    }
}

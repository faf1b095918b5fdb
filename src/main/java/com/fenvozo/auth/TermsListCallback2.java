/*
 * Post-processes a fetched terms list before handing it on. On success, every entry marked
 * required is set as agreed, changing the same list object in place. A failed result forwards the
 * list untouched.
 */
package com.fenvozo.auth;

import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class TermsListCallback2 extends Lambda implements Function2 {
    public final Function2 $callback;

    public TermsListCallback2(Function2 function2) {
        super(2);
        this.$callback = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        List<TermsOfServiceData> list = (List) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        // Example: with A required and B optional, A comes back agreed and B keeps its prior
        // agreed state.
        if (result.isSuccessful()) {
            for (TermsOfServiceData termsOfServiceData : list) {
                if (termsOfServiceData.isRequired()) {
                    termsOfServiceData.setAgreed(true);
                }
            }
        }
        this.$callback.invoke(result, list);
        return Unit.INSTANCE;
    }
}

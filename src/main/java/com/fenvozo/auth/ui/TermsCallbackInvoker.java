/*
 * Deferred task that hands its captured Result and list to TermsOfServiceUI's callback function.
 * The function is fetched when the task runs, so replacing it before then changes who receives the
 * values.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.result.Result;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TermsCallbackInvoker extends Lambda implements Function0 {
    public final Result result;
    public final List list;

    public TermsCallbackInvoker(Result result, List list) {
        super(0);
        this.result = result;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        TermsOfServiceUI.INSTANCE.getCallbackFun().invoke(result, list);
        return Unit.INSTANCE;
    }
}

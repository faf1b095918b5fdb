/*
 * Delivers a terms of service result to the callback held in TermsOfServiceUI.callback, through
 * the shared INSTANCE.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TermsOfServiceDispatcher extends Lambda<Unit> implements Function2<Result, List<? extends TermsOfServiceData>, Unit> {
    public static final TermsOfServiceDispatcher INSTANCE = new TermsOfServiceDispatcher();

    public TermsOfServiceDispatcher() {
        super(2);
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Result result, List<? extends TermsOfServiceData> list) {
        handle(result, (List<TermsOfServiceData>) list);
        return Unit.INSTANCE;
    }

    public final void handle(Result result, List<TermsOfServiceData> list) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        // The pending callback is delivered only once
        Function2 callback = TermsOfServiceUI.callback;
        if (callback != null) {
            // The static field is cleared before the call. If the callback stores a new one in
            // TermsOfServiceUI.callback, that new one is kept, and a delivery that finds null does
            // nothing.
            TermsOfServiceUI.callback = null;
            callback.invoke(result, list);
        }
    }
}

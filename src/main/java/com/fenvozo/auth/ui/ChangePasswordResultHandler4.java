/*
 * Reacts to the outcome of removing all sessions. On success it pops the fragment and, if a
 * listener is set, reports the shared success result with an empty map to it. On failure it asks
 * the fragment to offer a retry.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.ChangePasswordFragment;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class ChangePasswordResultHandler4 extends Lambda implements Function1 {
    public final ChangePasswordFragment fragment;

    public ChangePasswordResultHandler4(ChangePasswordFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p) {
        Result removeAllSessionResult = (Result) p;
        Intrinsics.checkNotNullParameter(removeAllSessionResult, "result");
        if (removeAllSessionResult.isSuccessful()) {
            fragment.popBackStack();
            // The listener is read after popBackStack; when it is null the fragment still closes,
            // but nothing is reported.
            Function2 callback = fragment.getListener();
            if (callback != null) {
                callback.invoke(Result.Companion.getSuccessResult(), MapsKt.emptyMap());
            }
        } else {
            fragment.showRetryRemoveAllSession();
        }
        return Unit.INSTANCE;
    }
}

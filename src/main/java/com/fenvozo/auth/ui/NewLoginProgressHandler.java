/*
 * Ends a NewLoginFragment step by hiding progress and forwarding the outcome to the listener. A
 * success is replaced with the shared success result, and a failure is passed through as it is.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class NewLoginProgressHandler extends Lambda<Unit> implements Function1<Object, Unit> {

    public final NewLoginFragment fragment;
    public final Function1<? super Result, Unit> listener;

    public NewLoginProgressHandler(NewLoginFragment newLoginFragment, Function1<? super Result, Unit> function1) {
        super(1);
        this.fragment = newLoginFragment;
        this.listener = function1;
    }

    @Override
    public final Unit invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        // Progress is hidden before the listener runs, on both success and failure.
        this.fragment.setProgressVisibility(8);
        if (result.isSuccessful()) {
            // The listener never sees the original successful Result, so any userInfo it carried
            // is not passed on.
            this.listener.invoke(Result.Companion.getSuccessResult());
        } else {
            this.listener.invoke(result);
        }
        return Unit.INSTANCE;
    }
}

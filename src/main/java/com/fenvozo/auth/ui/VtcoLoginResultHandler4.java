/*
 * Completion handler for a VTCOLoginFragment login. It hides the progress indicator, then forwards
 * the outcome to the callback: a successful result is replaced by a fresh success result, and a
 * failing one is passed on unchanged. Progress is hidden on both paths before the callback runs.
 */
package com.fenvozo.auth.ui;

import android.view.View;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VtcoLoginResultHandler4 extends Lambda<Unit> implements Function1<Result, Unit> {
    public final VTCOLoginFragment fragment;
    public final Function1<Result, Unit> callback;

    public VtcoLoginResultHandler4(VTCOLoginFragment fragment, Function1<Result, Unit> callback) {
        super(1);
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override public Unit invoke(Result result) {
        Intrinsics.checkNotNullParameter(result, "result");
        fragment.setProgressVisibility(View.GONE);
        if (result.isSuccessful()) {
            callback.invoke(Result.Companion.getSuccessResult());
        } else {
            callback.invoke(result);
        }
        return Unit.INSTANCE;
    }
}

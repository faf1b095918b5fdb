/*
 * Two-argument result callback bound to a LoginFragment that ignores its map argument and logs the
 * fragment's login-view event only when the result reports cancellation; any other result is
 * dropped without feedback.
 */
package com.fenvozo.auth.ui.guid.email;

import kotlin.Unit;

import com.fenvozo.base.result.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

import java.util.Map;

public final class CancelCallback extends Lambda implements Function2 {
    public final LoginFragment fragment;

    public CancelCallback(LoginFragment loginFragment) {
        super(2);
        this.fragment = loginFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts are unchecked, so a first argument that is not a Result throws
        // ClassCastException before the null check runs.
        invoke((Result) obj, (Map<String, String>) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(Result result, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isCanceled()) {
            this.fragment.logEvent(LoginFragment.getLoginViewEvent());
        }
    }
}

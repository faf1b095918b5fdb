/*
 * Builds a callback for a RegisterFragment whose own Result argument is only checked for null. The
 * error code of the result captured at construction decides what happens. For five listed codes it
 * pops the back stack and reports a canceled result with an empty map to the fragment's listener.
 * For any other code it does nothing.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.RegisterFragment;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - error handler for RegisterFragment
 * Checks if result error code is in {40000, 46001, 46005, 46006, 46350}
 * If so, pops back stack and calls back with canceledResult
 */
public final class RegisterErrorHandler extends Lambda implements Function1 {
    /**
     * This captured result, not the invoke argument, drives the switch below.
     */
    public final Result result;
    public final RegisterFragment fragment;

    public RegisterErrorHandler(RegisterFragment fragment, Result result) {
        super(1);
        this.result = result;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        Result ignored = (Result) o;
        Intrinsics.checkNotNullParameter(ignored, "it");
        // For example, a captured code of 46005 pops and cancels, while 46002 falls through with
        // no effect.
        switch (this.result.getErrorCode()) {
            case 40000:
            case 46001:
            case 46005:
            case 46006:
            case 46350:
                this.fragment.popBackStack();
                Function2 listener = this.fragment.getListener();
                if (listener != null) {
                    // The listener is looked up after popping and may be null, in which case no
                    // cancel is reported.
                    listener.invoke(Result.Companion.getCanceledResult(), MapsKt.emptyMap());
                }
                break;
        }
        return Unit.INSTANCE;
    }
}

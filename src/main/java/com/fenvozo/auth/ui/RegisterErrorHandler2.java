/*
 * Follow-up for a registration error that decides using the Result captured at construction; the
 * argument it is invoked with is only null-checked. For five listed error codes it pops the
 * RegisterFragment and reports the canceled Result, with an empty map, to its listener. Every
 * other code does nothing.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.email.RegisterFragment;
import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegisterErrorHandler2 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Result result;
    public final RegisterFragment fragment;

    public RegisterErrorHandler2(RegisterFragment fragment, Result result) {
        super(1);
        this.result = result;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object resultArg) {
        Intrinsics.checkNotNullParameter((Result) resultArg, "it");
        // For example, a captured error code of 46005 closes the screen, while 45000 falls to
        // default and returns Unit with no change.
        switch (result.getErrorCode()) {
            case 40000:
                // fall through ...
            case 46001:
                // fall through ...
            case 46005:
                // fall through ...
            case 46006:
                // fall through ...
            case 46350:
                fragment.popBackStack();
                Function2 listener = fragment.getListener();
                if (listener != null) {
                    listener.invoke(Result.Companion.getCanceledResult(), MapsKt.emptyMap());
                }
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}

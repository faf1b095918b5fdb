/*
 * Follow-up for a registration failure on the guided email RegisterFragment that closes the screen
 * only for certain errors. The error code checked belongs to the result captured at construction;
 * the argument to invoke is only null-checked.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.email.RegisterFragment;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class RegisterCancelHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Result result;
    public final RegisterFragment fragment;

    public RegisterCancelHandler(RegisterFragment fragment, Result result) {
        super(1);
        this.result = result;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Object p1) {
        Intrinsics.checkNotNullParameter((Result)p1, "it");
        // For the five listed codes, the fragment pops its back stack and a set listener gets the
        // canceled result with an empty map. Every other code falls through and nothing happens;
        // for example, 46001 closes the screen while 46002 does not.
        switch (this.result.getErrorCode()) {
            case 40000:
            case 46001:
            case 46005:
            case 46006:
            case 46350:
                this.fragment.popBackStack();
                Function2 listener = this.fragment.getListener();
                if (listener != null) {
                    listener.invoke(Result.Companion.getCanceledResult(), MapsKt.emptyMap());
                }
        }

        return Unit.INSTANCE;
    }
}

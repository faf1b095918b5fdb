/*
 * Follow-up for a registration failure on the email RegisterFragment. The decision uses the error
 * code of the result captured at construction, and the argument passed to invoke is only
 * null-checked.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.RegisterFragment;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class RegisterErrorHandler3 extends Lambda implements Function1 {
    public final Result result;
    public final RegisterFragment fragment;

    public RegisterErrorHandler3(RegisterFragment fragment, Result result) {
        super(1);
        this.result = result;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter((Result)p1, "it");
        // Codes 40000, 46001, 46005, 46006 and 46350 pop the back stack and report the canceled
        // result, with an empty map, to the listener if one is set. Any other code leaves the
        // fragment as it is.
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

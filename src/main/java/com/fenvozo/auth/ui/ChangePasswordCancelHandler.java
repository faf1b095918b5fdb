/*
 * Takes a result and a second value that it ignores. When the result is canceled, it logs a view
 * event on the change-password fragment; for success or any failure it does nothing. A null result
 * throws before the check.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.ChangePasswordFragment;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChangePasswordCancelHandler extends Lambda implements Function2 {
    public final ChangePasswordFragment this$0;

    public ChangePasswordCancelHandler(ChangePasswordFragment changePasswordFragment) {
        super(2);
        this.this$0 = changePasswordFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isCanceled()) {
            this.this$0.logEvent("view.settings.account.reset.pw");
        }
        return Unit.INSTANCE;
    }
}

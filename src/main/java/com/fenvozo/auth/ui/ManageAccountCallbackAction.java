/*
 * Holds a manage-account result and, when run, delivers it to the shared AuthUI manage-account
 * callback, packaged as a no-argument function.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ManageAccountCallbackAction extends Lambda implements Function0 {
    public final Result $manageResult;

    public ManageAccountCallbackAction(Result result) {
        super(0);
        this.$manageResult = result;
    }

    @Override
    public final Object invoke() {
        AuthUI.INSTANCE.manageAccountCallback(this.$manageResult);
        return Unit.INSTANCE;
    }
}

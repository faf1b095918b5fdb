/*
 * Zero-argument action that calls the change-password fragment's back handling and returns Unit,
 * so it fits wherever a no-argument function is expected.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.ChangePasswordFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChangePasswordBackAction extends Lambda implements Function0 {
    public final ChangePasswordFragment this$0;

    public ChangePasswordBackAction(ChangePasswordFragment changePasswordFragment) {
        super(0);
        this.this$0 = changePasswordFragment;
    }

    @Override
    public final Object invoke() {
        this.this$0.onBackPressed();
        return Unit.INSTANCE;
    }
}

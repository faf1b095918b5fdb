/*
 * Zero-argument action that runs the manage-account fragment's own back handling and returns Unit.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ManageAccountBackAction extends Lambda implements Function0 {
    public final ManageAccountFragment this$0;

    public ManageAccountBackAction(ManageAccountFragment manageAccountFragment) {
        super(0);
        this.this$0 = manageAccountFragment;
    }

    @Override
    public final Object invoke() {
        this.this$0.onBackPressed();
        return Unit.INSTANCE;
    }
}

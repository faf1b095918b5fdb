/*
 * Zero-argument action that runs the manage-devices fragment's own back handling and returns Unit,
 * for use where a no-argument function is required.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.ManageDevicesFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ManageDevicesBackAction extends Lambda implements Function0 {
    public final ManageDevicesFragment this$0;

    public ManageDevicesBackAction(ManageDevicesFragment manageDevicesFragment) {
        super(0);
        this.this$0 = manageDevicesFragment;
    }

    @Override
    public final Object invoke() {
        this.this$0.onBackPressed();
        return Unit.INSTANCE;
    }
}

/*
 * Exposes the maintenance fragment's back handling as a no-argument function, so that code
 * expecting a Function0 triggers exactly what a back press does.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.operation.MaintenanceFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MaintenanceBackAction extends Lambda implements Function0 {

    public final MaintenanceFragment fragment;

    public MaintenanceBackAction(MaintenanceFragment maintenanceFragment) {
        super(0);
        this.fragment = maintenanceFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }

}

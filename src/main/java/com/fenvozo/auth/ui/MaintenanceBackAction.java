package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.operation.MaintenanceFragment;

/**
 * No-argument action that forwards a back press to the maintenance fragment.
 */
public final class MaintenanceBackAction extends d6.l_2 implements c6.a_2 {

    public final MaintenanceFragment fragment;

    public MaintenanceBackAction(MaintenanceFragment maintenanceFragment) {
        super(0);
        this.fragment = maintenanceFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return P5.p_2.a;
    }

}

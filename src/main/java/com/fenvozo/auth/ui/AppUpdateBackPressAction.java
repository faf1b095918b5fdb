/*
 * A no-argument callback that calls onBackPressed on the captured AppUpdateFragment and returns
 * Unit, so the fragment's back handling can be passed anywhere a Kotlin Function0 is expected.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.operation.AppUpdateFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppUpdateBackPressAction extends Lambda implements Function0 {
    public final AppUpdateFragment $fragment;

    public AppUpdateBackPressAction(AppUpdateFragment appUpdateFragment) {
        super(0);
        this.$fragment = appUpdateFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

/*
 * Zero-argument callback that calls the held SwitchAccountFragment's onBackPressed and returns
 * Unit, so a Kotlin Function0 slot can trigger back navigation on that fragment.
 */
package com.fenvozo.auth.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class BackPressAction extends Lambda implements Function0 {

    public final SwitchAccountFragment fragment;

    public BackPressAction(SwitchAccountFragment switchAccountFragment) {
        super(0);
        this.fragment = switchAccountFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

/*
 * Zero-argument task that calls onBackPressed on the SanctionFragment captured at construction, so
 * the back action can be passed around as a no-argument function.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.operation.SanctionFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SanctionBackPressedTask extends Lambda<Unit> implements Function0<Unit> {
    public final SanctionFragment fragment;

    public SanctionBackPressedTask(SanctionFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override public Unit invoke() {
        fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

/*
 * Zero-argument action that calls onBackPressed on its VTCOLoginFragment and returns Unit, leaving
 * the back behaviour to that fragment.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VtcoLoginBackAction extends Lambda implements Function0 {
    public final VTCOLoginFragment fragment;

    public VtcoLoginBackAction(VTCOLoginFragment vTCOLoginFragment) {
        super(0);
        this.fragment = vTCOLoginFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

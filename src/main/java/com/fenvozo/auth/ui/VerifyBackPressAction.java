/*
 * A no-argument callback that calls onBackPressed on the captured VerifyIdentificationFragment and
 * returns Unit, so that fragment's back handling can be passed around as a Kotlin Function0.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VerifyBackPressAction extends Lambda implements Function0 {
    public final VerifyIdentificationFragment $fragment;

    public VerifyBackPressAction(VerifyIdentificationFragment verifyIdentificationFragment) {
        super(0);
        this.$fragment = verifyIdentificationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

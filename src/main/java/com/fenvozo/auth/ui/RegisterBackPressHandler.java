/*
 * Zero-argument action that calls onBackPressed on the RegisterFragment in the auth.ui.email
 * package. It mirrors RegisterBackPressAction, which targets the guid.email fragment.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.RegisterFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RegisterBackPressHandler extends Lambda implements Function0 {
    public final RegisterFragment fragment;

    public RegisterBackPressHandler(RegisterFragment registerFragment) {
        super(0);
        this.fragment = registerFragment;
    }

    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a back action to the LoginFragment in com.fenvozo.auth.ui.email, not the one in the guid
 * package.
 */
public final class EmailLoginBackAction extends Lambda implements Function0 {
    public final com.fenvozo.auth.ui.email.LoginFragment fragment;

    public EmailLoginBackAction(com.fenvozo.auth.ui.email.LoginFragment loginFragment) {
        super(0);
        this.fragment = loginFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

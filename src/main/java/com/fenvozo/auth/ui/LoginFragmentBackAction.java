/*
 * Zero-argument action bound to one fragment. Each invoke calls that fragment's onBackPressed and
 * returns Unit, so the fragment decides what back does, and the action holds the reference for its
 * lifetime.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.email.LoginFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a back action to onBackPressed of the LoginFragment in com.fenvozo.auth.ui.guid.email.
 */
public final class LoginFragmentBackAction extends Lambda implements Function0 {
    public final com.fenvozo.auth.ui.guid.email.LoginFragment fragment;

    public LoginFragmentBackAction(LoginFragment loginFragment) {
        super(0);
        this.fragment = loginFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

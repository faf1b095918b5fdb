package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.email.LoginFragment;

/**
 * Forwards a back action to onBackPressed of the LoginFragment in com.fenvozo.auth.ui.guid.email.
 */
public final class LoginFragmentBackAction extends d6.l_2 implements c6.a_2 {
    public final com.fenvozo.auth.ui.guid.email.LoginFragment fragment;

    public LoginFragmentBackAction(LoginFragment loginFragment) {
        super(0);
        this.fragment = loginFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return P5.p_2.a;
    }
}

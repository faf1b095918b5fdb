package com.fenvozo.auth.ui;

/**
 * Forwards a back action to the LoginFragment in com.fenvozo.auth.ui.email, not the one in the guid
 * package.
 */
public final class EmailLoginBackAction extends d6.l_2 implements c6.a_2 {
    public final com.fenvozo.auth.ui.email.LoginFragment fragment;

    public EmailLoginBackAction(com.fenvozo.auth.ui.email.LoginFragment loginFragment) {
        super(0);
        this.fragment = loginFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return P5.p_2.a;
    }
}

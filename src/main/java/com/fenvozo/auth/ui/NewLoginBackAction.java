package com.fenvozo.auth.ui;

/**
 * No-argument action that routes a back press to the new-login fragment.
 */
public final class NewLoginBackAction extends d6.l_2 implements c6.a_2 {

    public final NewLoginFragment fragment;

    public NewLoginBackAction(NewLoginFragment newLoginFragment) {
        super(0);
        this.fragment = newLoginFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return P5.p_2.a;
    }

}

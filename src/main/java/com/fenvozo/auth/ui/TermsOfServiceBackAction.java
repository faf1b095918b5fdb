package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment;

/**
 * Forwards a back action to the terms-of-service fragment's onBackPressed.
 */
public final class TermsOfServiceBackAction extends d6.l_2 implements c6.a_2 {
    public final com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment fragment;

    public TermsOfServiceBackAction(TermsOfServiceFragment termsOfServiceFragment) {
        super(0);
        this.fragment = termsOfServiceFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return P5.p_2.a;
    }
}

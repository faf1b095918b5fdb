package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.email.LoginFragment;
import com.fenvozo.base.result.Result;

import c6.b_2;
import d6.k_2;
import d6.l_2;
import P5.p_2;

public final class GuidLoginResetHandler extends l_2 implements b_2 {
    public final LoginFragment $this_runCatching;

    public GuidLoginResetHandler(LoginFragment loginFragment) {
        super(1);
        this.$this_runCatching = loginFragment;
    }

    @Override
    public final Object invoke(Object object) {
        k_2.f((Result) object, "it");
        // Clears captchaShown for every result, success or failure, so the fragment no longer
        // treats the captcha as shown.
        this.$this_runCatching.captchaShown = false;
        return p_2.a;
    }
}

package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.email.LoginFragment;
import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class GuidLoginResetHandler extends Lambda implements Function1 {
    public final LoginFragment $this_runCatching;

    public GuidLoginResetHandler(LoginFragment loginFragment) {
        super(1);
        this.$this_runCatching = loginFragment;
    }

    @Override
    public final Object invoke(Object object) {
        Intrinsics.checkNotNullParameter((Result) object, "it");
        // Clears captchaShown for every result, success or failure, so the fragment no longer
        // treats the captcha as shown.
        this.$this_runCatching.captchaShown = false;
        return Unit.INSTANCE;
    }
}

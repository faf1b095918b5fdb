package com.fenvozo.auth.ui.guid.email;

import P5.p_2;

import com.fenvozo.base.result.Result;

import d6.k_2;
import d6.l_2;

import c6.c_2;

import java.util.Map;

/**
 * Only records the login view event, and only when the closed screen reports cancel. Other results
 * are ignored.
 */
public final class CancelCallback extends l_2 implements c_2 {
    public final LoginFragment fragment;

    public CancelCallback(LoginFragment loginFragment) {
        super(2);
        this.fragment = loginFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Result) obj, (Map<String, String>) obj2);
        return p_2.a;
    }

    public final void invoke(Result result, Map<String, String> map) {
        // The map is never read here.
        k_2.f(result, "result");
        if (result.isCanceled()) {
            this.fragment.logEvent(LoginFragment.Companion.access$getLoginViewEvent(LoginFragment.Companion));
        }
    }
}

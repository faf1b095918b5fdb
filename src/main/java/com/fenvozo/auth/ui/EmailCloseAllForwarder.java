package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import c6.b_2;
import d6.k_2;
import d6.l_2;
import P5.p_2;

/**
 * Discards the incoming result; the callback always receives the close-all result from EmailUI,
 * whatever the outcome.
 */
public final class EmailCloseAllForwarder extends l_2 implements b_2 {
    public final b_2 $callback;

    public EmailCloseAllForwarder(b_2 function1) {
        super(1);
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        k_2.f((Result) object, "it");
        this.$callback.invoke(EmailUI.INSTANCE.getCloseAllResult());
        return p_2.a;
    }
}

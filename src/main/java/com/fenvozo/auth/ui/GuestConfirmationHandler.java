/*
 * Handles the answer from a guest sign-in confirmation popup. The integer 1 logs a confirm event
 * and starts registration on the login fragment with a new GuestProvider, while any other value
 * only logs a cancel event. Both events carry the provider captured at creation.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.GuestProvider;
import com.fenvozo.auth.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GuestConfirmationHandler extends Lambda implements Function1 {

    public final VTCOLoginFragment fragment;
    public final Provider provider;

    public GuestConfirmationHandler(VTCOLoginFragment loginFragment, Provider provider2) {
        super(1);
        this.fragment = loginFragment;
        this.provider = provider2;
    }

    @Override
    public final Object invoke(Object num) {
        // Only exactly 1 confirms; for example, 0 or 2 both take the cancel branch and register
        // nothing.
        if (((Number) num).intValue() == 1) {
            this.fragment.logLoginEvent("click.vtco.signin.popup.guest.confirm", this.provider);
            this.fragment.doRegister(new GuestProvider());
        } else {
            this.fragment.logLoginEvent("click.vtco.signin.popup.guest.cancel", this.provider);
        }
        return Unit.INSTANCE;
    }
}

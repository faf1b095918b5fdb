/*
 * Handles the answer to a guest-login prompt on the login fragment. A value of 1 logs the confirm
 * event and starts registration with a new guest provider; any other value only logs the cancel
 * event. Both events are tagged with the captured provider, not the guest one.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.GuestProvider;
import com.fenvozo.auth.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GuestLoginConfirm extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Provider $provider;
    public final NewLoginFragment this$0;

    public GuestLoginConfirm(NewLoginFragment newLoginFragment, Provider provider) {
        super(1);
        this.this$0 = newLoginFragment;
        this.$provider = provider;
    }

    @Override
    public final Unit invoke(Object obj) {
        if (((Number) obj).intValue() == 1) {
            this.this$0.logEvent("click.signin.normal.noti.guest.confirm", this.$provider);
            this.this$0.doRegister(new GuestProvider());
        } else {
            this.this$0.logEvent("click.signin.normal.noti.guest.cancel", this.$provider);
        }
        return Unit.INSTANCE;
    }
}

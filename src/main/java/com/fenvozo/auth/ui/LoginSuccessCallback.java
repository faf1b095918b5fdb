/*
 * Completes login on NewLoginFragment and ignores the incoming result. Both branches pop the back
 * stack. The listener then gets a success result with the current access token when the device is
 * verified, or EmailUI's close-all result with a null token otherwise, each with an empty map.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class LoginSuccessCallback extends Lambda implements Function1 {
    public final NewLoginFragment fragment;

    public LoginSuccessCallback(NewLoginFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter((Result)p1, "<anonymous parameter 0>");
        // The device check runs before the back stack is popped. Auth.getAccessToken() is read at
        // call time, so it reflects whatever token is stored by then.
        if (AuthUI.INSTANCE.verifiedDevice()) {
            this.fragment.popBackStack();
            Function3 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(Result.Companion.getSuccessResult(), Auth.getAccessToken(), MapsKt.emptyMap());
            }
        } else {
            this.fragment.popBackStack();
            Function3 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(EmailUI.INSTANCE.getCloseAllResult(), null, MapsKt.emptyMap());
            }
        }

        return Unit.INSTANCE;
    }
}

package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.RegisterFragment;
import com.fenvozo.base.result.Result;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - RegisterFragment callback that checks for code == 1
 * If code is 1: pops back stack, calls listener with doLoginResult + email map
 * Otherwise: resets edit text
 *
 * Fields:
 *   email (String)             - email for login
 *   fragment (RegisterFragment)
 */
public final class EmailVerifyResultHandler2 extends Lambda implements Function1 {
    public final RegisterFragment fragment;
    public final String email;

    public EmailVerifyResultHandler2(RegisterFragment fragment, String email) {
        super(1);
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public final Object invoke(Object resultCode) {
        // Any Number is accepted and narrowed with intValue.
        int code = ((Number) resultCode).intValue();
        // Only 1 continues to login. Every other value, including 0 or negatives, just resets the
        // input.
        if (code == 1) {
            // The pop happens even when no listener is set.
            this.fragment.popBackStack();
            Function2 listener = this.fragment.getListener();
            if (listener != null) {
                Result doLoginResult = EmailUI.INSTANCE.getDoLoginResult();
                String email = this.email;
                // The map holds a single "email" entry with the address given to the constructor.
                listener.invoke(doLoginResult, MapsKt.mapOf(new Pair("email", email)));
            }
        } else {
            this.fragment.resetEditText();
        }
        return Unit.INSTANCE;
    }
}

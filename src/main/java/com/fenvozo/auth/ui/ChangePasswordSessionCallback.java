/*
 * Reacts to the option chosen after a password change, which arrives as an integer. Choice 1
 * starts removal of all sessions through Email, using the fragment's attached context, and hands
 * the outcome to ChangePasswordResultCallback. Any other value closes the fragment at once and
 * reports success to its listener.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.ChangePasswordFragment;
import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChangePasswordSessionCallback extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final ChangePasswordFragment $this_submitChangePassword;

    public ChangePasswordSessionCallback(ChangePasswordFragment changePasswordFragment) {
        super(1);
        this.$this_submitChangePassword = changePasswordFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Integer num) {
        // The argument is unboxed here, so a null Integer throws a NullPointerException.
        invoke(num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int which) {
        // 1: also sign out of all other sessions
        if (which == 1) {
            Email email = Email.INSTANCE;
            Context context = this.$this_submitChangePassword.attachedContext;
            // An unset attachedContext throws here instead of passing null on to removeAllSession.
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                context = null;
            }
            email.removeAllSession(context, new ChangePasswordResultCallback(this.$this_submitChangePassword));
            return;
        }
        this.$this_submitChangePassword.popBackStack();
        Function2 listener = this.$this_submitChangePassword.getListener();
        if (listener != null) {
            listener.invoke(Result.Companion.getSuccessResult(), MapsKt.emptyMap());
        }
    }
}

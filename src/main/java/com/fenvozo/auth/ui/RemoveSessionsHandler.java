/*
 * Handles a numeric choice on the change-password fragment. A value of 1 starts removing all
 * sessions through Email, and ChangePasswordResultHandler4 handles that outcome. Any other value
 * pops the fragment and reports the shared success result with an empty map to its listener.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.ChangePasswordFragment;
import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class RemoveSessionsHandler extends Lambda implements Function1 {
    public final ChangePasswordFragment fragment;

    public RemoveSessionsHandler(ChangePasswordFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p) {
        // For example, 1 starts the session removal, while 0 or 2 close the screen at once with
        // success.
        if (((Number) p).intValue() == 1) {
            Email email = Email.INSTANCE;
            Context context = fragment.attachedContext;
            // attachedContext must be set before this runs. If it is null, an
            // UninitializedPropertyAccessException is thrown and no removal starts.
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                throw null;
            }
            email.removeAllSession(context, new ChangePasswordResultHandler4(fragment));
        } else {
            fragment.popBackStack();
            Function2 callback = fragment.getListener();
            if (callback != null) {
                callback.invoke(Result.Companion.getSuccessResult(), MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }
}

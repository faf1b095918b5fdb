/*
 * Handles the outcome of removing all sessions after a password change, acting on the fragment it
 * was built with. On success it pops that fragment off the back stack and, if a listener is set,
 * reports the shared success result with an empty map. On failure it asks the fragment to offer a
 * retry of the session removal.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.ChangePasswordFragment;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChangePasswordResultCallback extends Lambda<Unit> implements Function1<Result, Unit> {
    public final ChangePasswordFragment $this_removeAllSession;

    public ChangePasswordResultCallback(ChangePasswordFragment changePasswordFragment) {
        super(1);
        this.$this_removeAllSession = changePasswordFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Result result) {
        handle(result);
        return Unit.INSTANCE;
    }

    public final void handle(Result result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Only success closes the screen, and the listener gets a fresh success result rather than
        // the incoming one.
        if (result.isSuccessful()) {
            this.$this_removeAllSession.popBackStack();
            Function2 listener = this.$this_removeAllSession.getListener();
            if (listener != null) {
                listener.invoke(Result.Companion.getSuccessResult(), MapsKt.emptyMap());
                return;
            }
            return;
        }
        this.$this_removeAllSession.showRetryRemoveAllSession();
    }
}

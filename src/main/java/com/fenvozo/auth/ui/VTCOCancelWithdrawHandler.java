/*
 * Follow-up callback that VTCOLoginResultHandler passes to OperationUI.handleResult in its 406710
 * branch. A successful Result logs the confirm event and continues with
 * handlePostCancelGameWithdraw, passing a LogoutOnFailureHandler that wraps the same callback. Any
 * other Result logs the close event, logs out with the fragment's context, and passes that same
 * Result to the callback.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.Auth;
import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class VTCOCancelWithdrawHandler extends Lambda implements Function1 {
    public final Function1 $callback;
    public final VTCOLoginFragment $this_runCatching;

    public VTCOCancelWithdrawHandler(VTCOLoginFragment vTCOLoginFragment, Function1 function1) {
        super(1);
        this.$this_runCatching = vTCOLoginFragment;
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        Result result = (Result) object;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            this.$this_runCatching.logLoginEvent("click.signin.normal.cancel.game.withdraw.confirm");
            this.$this_runCatching.handlePostCancelGameWithdraw(new LogoutOnFailureHandler(this.$this_runCatching, this.$callback));
        } else {
            this.$this_runCatching.logLoginEvent("click.signin.normal.cancel.game.withdraw.close");
            // A null attachedContext throws before logout, so the callback is never called on that
            // path.
            Context context = this.$this_runCatching.attachedContext;
            if (context != null) {
                Auth.logout(context);
                this.$callback.invoke(result);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}

package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.Auth;
import com.fenvozo.base.result.Result;

import c6.b_2;
import d6.k_2;
import d6.l_2;
import P5.p_2;

/**
 * A successful result logs the confirm event and continues; any other result logs the close event,
 * logs out and passes the result on.
 */
public final class VTCOCancelWithdrawHandler extends l_2 implements b_2 {
    public final b_2 $callback;
    public final VTCOLoginFragment $this_runCatching;

    public VTCOCancelWithdrawHandler(VTCOLoginFragment vTCOLoginFragment, b_2 function1) {
        super(1);
        this.$this_runCatching = vTCOLoginFragment;
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        Result result = (Result) object;
        k_2.f(result, "result");
        if (result.isSuccessful()) {
            VTCOLoginFragment.logLoginEvent$default(this.$this_runCatching, "click.signin.normal.cancel.game.withdraw.confirm", null, 14);
            // The callback is handed to the follow-up handler, so this branch never invokes it
            // directly.
            VTCOLoginFragment.handlePostCancelGameWithdraw(this.$this_runCatching, new LogoutOnFailureHandler(this.$this_runCatching, this.$callback));
        } else {
            VTCOLoginFragment.logLoginEvent$default(this.$this_runCatching, "click.signin.normal.cancel.game.withdraw.close", null, 14);
            Context context = this.$this_runCatching.attachedContext;
            if (context != null) {
                // Logout happens before the callback sees the original failure; a null
                // attachedContext throws instead.
                Auth.logout(context);
                this.$callback.invoke(result);
            } else {
                k_2.l("attachedContext");
                throw null;
            }
        }
        return p_2.a;
    }
}

/*
 * Handles the user's answer to the game-withdrawal cancel prompt. On success it logs the confirm
 * event and hands off to handlePostCancelGameWithdraw with a NewLoginLogoutHandler built from the
 * same fragment and listener. On any other result it logs the close event, logs the user out and
 * passes the failing result on to the listener.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.Auth;
import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CancelGameWithdrawHandler extends Lambda implements Function1 {

    public final NewLoginFragment fragment;
    public final Function1<? super Result, Unit> listener;

    public CancelGameWithdrawHandler(NewLoginFragment newLoginFragment, Function1<? super Result, Unit> function1) {
        super(1);
        this.fragment = newLoginFragment;
        this.listener = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            this.fragment.logEvent("click.signin.normal.cancel.game.withdraw.confirm");
            this.fragment.handlePostCancelGameWithdraw(new NewLoginLogoutHandler(this.fragment, this.listener));
        } else {
            this.fragment.logEvent("click.signin.normal.cancel.game.withdraw.close");
            // attachedContext must be set before this runs; if it is null the
            // uninitialized-property exception is thrown, and neither logout nor the listener
            // happens.
            Context context = this.fragment.attachedContext;
            if (context != null) {
                // Logout runs before the listener, so the listener always sees the signed-out
                // state.
                Auth.logout(context);
                this.listener.invoke(result);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}

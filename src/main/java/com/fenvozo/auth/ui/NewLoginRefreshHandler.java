/*
 * Finishes the new login screen after a token refresh. The screen is closed in both branches, and
 * then the listener, if set, is told the outcome. On success it gets the shared success result
 * with the current access token, and on failure it gets the refresh result itself with a null
 * token; both calls carry an empty map.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Auth;
import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NewLoginRefreshHandler extends Lambda implements Function1 {

    public final NewLoginFragment fragment;

    public NewLoginRefreshHandler(NewLoginFragment newLoginFragment) {
        super(1);
        this.fragment = newLoginFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "refreshResult");
        if (result.isSuccessful()) {
            this.fragment.popBackStack();
            Function3 listener2 = this.fragment.getListener();
            if (listener2 != null) {
                // The token is read from Auth when this runs, after the refresh, not captured
                // earlier.
                listener2.invoke(Result.Companion.getSuccessResult(), Auth.getAccessToken(), MapsKt.emptyMap());
            }
        } else {
            this.fragment.popBackStack();
            Function3 listener3 = this.fragment.getListener();
            if (listener3 != null) {
                // The original failure result is forwarded as is, so the listener can inspect its
                // error.
                listener3.invoke(result, null, MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }

}

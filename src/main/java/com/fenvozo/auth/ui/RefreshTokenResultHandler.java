/*
 * Handles a token refresh for a VTCOLoginFragment. In both outcomes it pops the fragment off the
 * back stack and, if a listener is set, reports to it with an empty map. Success sends a fresh
 * success result with Auth's current access token; failure sends the failing result with a null
 * token.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Auth;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RefreshTokenResultHandler extends Lambda<Unit> implements Function1<Result, Unit> {
    public final VTCOLoginFragment fragment;

    public RefreshTokenResultHandler(VTCOLoginFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override public Unit invoke(Result refreshResult) {
        Intrinsics.checkNotNullParameter(refreshResult, "refreshResult");
        // The token is read from Auth after the refresh rather than taken from refreshResult.
        if (refreshResult.isSuccessful()) {
            fragment.popBackStack();
            Function3 listener = fragment.getListener();
            if (listener != null) {
                listener.invoke(Result.Companion.getSuccessResult(), Auth.getAccessToken(),
                        MapsKt.emptyMap());
            }
        } else {
            fragment.popBackStack();
            Function3 listener = fragment.getListener();
            if (listener != null) {
                listener.invoke(refreshResult, null, MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }
}

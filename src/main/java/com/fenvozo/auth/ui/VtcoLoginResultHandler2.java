/*
 * Continues VTCOLoginFragment's login using the access token captured at construction. A
 * successful Result moves on to the fragment's handlePostLogin with that token. A failed one
 * closes the fragment and reports the failure to its three-argument listener with no token and an
 * empty map.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - handles a result for VTCOLoginFragment
 * If successful: handlePostLogin(fragment, accessToken)
 * Otherwise: pop back stack, call listener with error
 */
public final class VtcoLoginResultHandler2 extends Lambda implements Function1 {
    public final VTCOLoginFragment fragment;
    public final AccessToken accessToken;

    public VtcoLoginResultHandler2(VTCOLoginFragment fragment, AccessToken token) {
        super(1);
        this.fragment = fragment;
        this.accessToken = token;
    }

    @Override
    public final Object invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            this.fragment.handlePostLogin(this.accessToken);
        } else {
            // Popping comes before the listener is read, and a null listener leaves only the pop.
            this.fragment.popBackStack();
            Function3 listener = this.fragment.getListener();
            if (listener != null) {
                // The failed result passes through unchanged, so the listener sees the original
                // error.
                listener.invoke(result, (Object) null, MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }
}

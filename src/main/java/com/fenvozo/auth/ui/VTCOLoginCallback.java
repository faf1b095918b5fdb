/*
 * No-argument task that pops the login fragment and then reports the captured result to its
 * three-argument listener, with null as the second argument and an empty map as the third.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class VTCOLoginCallback extends Lambda implements Function0 {
    public final VTCOLoginFragment fragment;
    public final Result result;

    public VTCOLoginCallback(
        VTCOLoginFragment fragment,
        Result result
    ) {
        super(0);
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        // Popping comes first, so the fragment is popped even when no listener is set to receive
        // the result.
        fragment.popBackStack();
        Function3 callback = fragment.getListener();
        if (callback != null) {
            callback.invoke(result, null, MapsKt.emptyMap());
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}

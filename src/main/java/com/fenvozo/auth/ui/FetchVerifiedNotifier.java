/*
 * Zero-argument action that replays a stored Result, verified flag and extra string into a
 * three-argument callback. EmailVerifiedLogger builds one and posts it to the UI thread, so the
 * callback runs there.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class FetchVerifiedNotifier extends Lambda implements Function0 {
    public final Function3 callback;
    public final Result result;
    public final Boolean verified;
    public final String extra;

    public FetchVerifiedNotifier(Function3 function3, Result result2, Boolean bool, String str) {
        super(0);
        this.callback = function3;
        this.result = result2;
        this.verified = bool;
        this.extra = str;
    }

    public final Object invoke() {
        this.callback.invoke(this.result, this.verified, this.extra);
        return Unit.INSTANCE;
    }
}

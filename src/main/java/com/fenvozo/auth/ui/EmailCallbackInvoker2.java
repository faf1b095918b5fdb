/*
 * Deferred action that, when run, passes the stored Result and map to the listener
 * EmailUI.callbackListener() returns.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmailCallbackInvoker2 extends Lambda implements Function0 {
    public final Result result;
    public final Map map;

    public EmailCallbackInvoker2(Result result2, Map map2) {
        super(0);
        this.result = result2;
        this.map = map2;
    }

    public final Object invoke() {
        // The listener is fetched when this action runs, not when it is built.
        EmailUI.INSTANCE.callbackListener().invoke(this.result, this.map);
        return Unit.INSTANCE;
    }
}

/*
 * A zero-argument action built by ActivityCallbackHandler. It stores a Result and a map and, when
 * run, sends them to EmailUI's callback listener.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmailCallbackInvoker3 extends Lambda implements Function0 {
    public final Result result;
    public final Map<String, String> map;

    public EmailCallbackInvoker3(Result result, Map<String, String> map) {
        super(0);
        this.result = result;
        this.map = map;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // callbackListener() is resolved on each invoke, so the listener current at run time gets
        // the pair, not the one present when the action was created.
        EmailUI.INSTANCE.callbackListener().invoke(this.result, this.map);
        return Unit.INSTANCE;
    }
}

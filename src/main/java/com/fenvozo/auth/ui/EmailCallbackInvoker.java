/*
 * Holds a result and a map and, when invoked, fetches EmailUI's callback listener and passes both
 * to it, so the listener is looked up when the action runs, not when it is built.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmailCallbackInvoker extends Lambda implements Function0 {
    public final Result $result;
    public final Map $map;

    public EmailCallbackInvoker(Result result, Map map) {
        super(0);
        this.$result = result;
        this.$map = map;
    }

    @Override
    public final Object invoke() {
        EmailUI.INSTANCE.callbackListener().invoke(this.$result, this.$map);
        return Unit.INSTANCE;
    }
}

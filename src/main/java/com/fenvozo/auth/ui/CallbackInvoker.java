/*
 * Defers delivery of an email-flow result. When invoked, it passes the stored result and map to
 * whatever listener EmailUI.callbackListener() returns at that moment, not at construction time.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CallbackInvoker extends Lambda implements Function0 {
    public final Result result;
    public final Map map;

    public CallbackInvoker(Result result, Map map) {
        super(0);
        this.result = result;
        this.map = map;
    }

    @Override
    public Object invoke() {
        EmailUI.INSTANCE.callbackListener().invoke(result, map);
        return Unit.INSTANCE;
    }
}

/*
 * A deferred zero-argument action that holds a Result and a map. When invoked, it looks up
 * EmailUI's current callback listener and passes both values to it.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmailCallbackDispatcher extends Lambda implements Function0 {
    public final Result result;
    public final Map<String, String> map;

    public EmailCallbackDispatcher(Result result, Map<String, String> map) {
        super(0);
        this.result = result;
        this.map = map;
    }

    @Override
    public Object invoke() {
        // The listener is fetched at invoke time rather than at construction, so a listener
        // replaced in between is the one called.
        EmailUI.INSTANCE.callbackListener().invoke(this.result, this.map);
        return Unit.INSTANCE;
    }
}

/*
 * Deferred action that holds a Result and a type string and, when invoked, passes both unchanged
 * to AuthUI.linkCallback, then returns Unit.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ActivityLinkCallbackRunner extends Lambda implements Function0 {
    public final Result $result;
    public final String $type;

    public ActivityLinkCallbackRunner(Result result, String str) {
        // Arity zero: the action takes no arguments and works only from the values captured at
        // construction.
        super(0);
        this.$result = result;
        this.$type = str;
    }

    @Override
    public final Object invoke() {
        AuthUI.INSTANCE.linkCallback(this.$result, this.$type);
        return Unit.INSTANCE;
    }
}

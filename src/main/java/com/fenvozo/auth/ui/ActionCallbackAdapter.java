/*
 * Adapts a no-argument action into a one-argument Kotlin function: the argument is read as a
 * Number and its value ignored, then the action runs.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActionCallbackAdapter extends Lambda implements Function1 {

    public final Function0 action;

    public ActionCallbackAdapter(Function0 function0) {
        super(1);
        this.action = function0;
    }

    @Override
    public final Object invoke(Object i) {
        ((Number) i).intValue();
        // The action runs only after the cast above succeeds, so a non-Number argument throws
        // ClassCastException and the action never runs.
        action.invoke();
        return Unit.INSTANCE;
    }

}

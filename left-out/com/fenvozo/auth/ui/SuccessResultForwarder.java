package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultForwarder extends Lambda implements Function1 {

    public final Lambda listener;

    /**
     * The listener must also be a Lambda, or this cast throws.
     */
    public SuccessResultForwarder(Function1 function1) {
        super(1);
        this.listener = (Lambda) function1;
    }

    /**
     * The int is ignored; success is always forwarded.
     */
    @Override
    public final Object invoke(Object i) {
        ((Number) i).intValue();
        ((Function1) this.listener).invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }

}

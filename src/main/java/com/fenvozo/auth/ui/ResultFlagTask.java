/*
 * A zero-argument task that stores a Result, a Boolean flag and a text value. When run, it passes
 * all three to an EmailVerifiedLogger in that order.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResultFlagTask extends Lambda implements Function0 {
    public final Result result;
    public final EmailVerifiedLogger callback;
    public final Boolean flag;
    public final String text;

    /**
     * The logger comes first, then result, flag and text; flag and text are not checked, only
     * stored and passed on.
     */
    public ResultFlagTask(EmailVerifiedLogger verifiedLogger, Result result, Boolean bool, String text) {
        super(0);
        this.callback = verifiedLogger;
        this.result = result;
        this.flag = bool;
        this.text = text;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        this.callback.invoke(this.result, this.flag, this.text);
        return Unit.INSTANCE;
    }
}

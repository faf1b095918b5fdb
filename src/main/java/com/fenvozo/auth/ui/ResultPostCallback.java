/*
 * Wraps a result, a Boolean flag and a guest id string, together with the EmailVerifiedLogger, in
 * a ResultFlagTask and posts it through ThreadHelper.runOnUiThread. Only the result is
 * null-checked, so the flag and guest id may be null when they reach the task.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultPostCallback extends Lambda<Unit> implements Function3<Object, Object, Object, Unit> {
    public final EmailVerifiedLogger handler;

    public ResultPostCallback(EmailVerifiedLogger handler) {
        super(3);
        this.handler = handler;
    }

    @Override
    public Unit invoke(Object p1, Object p2, Object p3) {
        Result result = (Result)p1;
        Boolean isFromRegister = (Boolean)p2;
        String guestId = (String)p3;

        Intrinsics.checkNotNullParameter(result, "result");
        ThreadHelper.INSTANCE.runOnUiThread((new ResultFlagTask(this.handler, result, isFromRegister, guestId)));
        return Unit.INSTANCE;
    }
}

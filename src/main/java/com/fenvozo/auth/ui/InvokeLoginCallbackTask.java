/*
 * Zero-argument task that GameLoginCallback posts to the UI thread. When run, it calls the stored
 * callback with the captured result and login user info, so the callback sees exactly the values
 * present when the task was built.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class InvokeLoginCallbackTask extends Lambda<Unit> implements Function0<Unit> {
    public final Function2<Result, Map<String, String>, Unit> callback;
    public final Result result;
    public final Map<String, String> loginUserInfo;

    public InvokeLoginCallbackTask(
            Result result,
            Map<String, String> loginUserInfo,
            Function2<Result, Map<String, String>, Unit> callback
    ) {
        super(0);
        this.callback = callback;
        this.result = result;
        this.loginUserInfo = loginUserInfo;
    }

    @Override public Unit invoke() {
        callback.invoke(result, loginUserInfo);
        return Unit.INSTANCE;
    }
}

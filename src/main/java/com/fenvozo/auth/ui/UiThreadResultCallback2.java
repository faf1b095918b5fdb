/*
 * Receives a Result with a response string and posts a SuccessFlagCallback to the UI thread. There
 * the string is checked for "success", and the EmailVerifiedLogger is called with the matching
 * flag.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UiThreadResultCallback2 extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final EmailVerifiedLogger callback;

    public UiThreadResultCallback2(EmailVerifiedLogger callback) {
        super(2);
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        String str = (String) obj2;
        // Only the result is null-checked; the string goes on unchecked to the substring test.
        Intrinsics.checkNotNullParameter(result, "result");
        ThreadHelper.INSTANCE.runOnUiThread(new SuccessFlagCallback(str, this.callback, result));
        return Unit.INSTANCE;
    }
}

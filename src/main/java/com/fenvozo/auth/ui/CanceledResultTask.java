/*
 * Zero-argument task that forwards a stored Result and key to a CaptchaLoadHandler.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CanceledResultTask extends Lambda<Unit> implements Function0<Unit> {
    public final CaptchaLoadHandler action;
    public final String key;
    public final com.fenvozo.base.result.Result result;

    public CanceledResultTask(com.fenvozo.base.result.Result result, CaptchaLoadHandler captchaLoadHandler, String str) {
        super(0);
        this.result = result;
        this.action = captchaLoadHandler;
        this.key = str;
    }

    @Override
    public final Unit invoke() {
        com.fenvozo.base.result.Result result;
        // Any canceled result is swapped for the shared canceled result from Result.Companion, so
        // the handler sees one canonical canceled value. Other results, successes or errors, pass
        // through as given.
        if (this.result.isCanceled()) {
            result = com.fenvozo.base.result.Result.Companion.getCanceledResult();
        } else {
            result = this.result;
        }
        this.action.invoke(result, this.key);
        return Unit.INSTANCE;
    }
}

/*
 * Handles the register outcome in the email RegisterFragment, given a Result and a response map.
 * Success pops the fragment and gives the shared success result plus the map to the listener, if
 * one is set. Code 10124 counts only together with isServerError, and shows the already-registered
 * prompt. Code 49703 records captcha event data and reopens the captcha with the same email and
 * password. Every other failure goes to OperationUI.handleResult with a RegisterErrorHandler3 for
 * this fragment and Result.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.RegisterFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class RegisterResultHandler5 extends Lambda implements Function2 {
    public final RegisterFragment $email_fragment_unused_guard = null;
    public final String $email_;
    public final String $password_;
    public final RegisterFragment $this_runCatching;

    public RegisterResultHandler5(RegisterFragment registerFragment, String str, String str2) {
        super(2);
        this.$this_runCatching = registerFragment;
        this.$email_ = str;
        this.$password_ = str2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Result result = (Result) object;
        Map map = (Map) object2;
        Intrinsics.checkNotNullParameter(result, "registerResult");
        // Both arguments must be non-null; the map is checked even on paths that never use it.
        Intrinsics.checkNotNullParameter(map, "map");
        RegisterFragment registerFragment = this.$this_runCatching;
        // The progress indicator is hidden (8 matches View.GONE) before any branch runs.
        registerFragment.updateProgressVisibility(8, true);
        if (result.isSuccessful()) {
            this.$this_runCatching.popBackStack();
            Function2 listener = this.$this_runCatching.getListener();
            if (listener != null) {
                listener.invoke(Result.Companion.getSuccessResult(), map);
            }
        } else if (result.isServerError() && result.getErrorCode() == 10124) {
            // The e-mail address is already registered
            EmailUI.INSTANCE.showAlreadyRegisteredEmail(this.$this_runCatching, new RegisterEmailCallback(this.$this_runCatching, this.$email_));
        } else if (result.getErrorCode() == 49703) {
            // A captcha has to be solved before registering
            this.$this_runCatching.setCaptchaEventParameter(result);
            this.$this_runCatching.showCaptcha(this.$email_, this.$password_);
        } else {
            OperationUI.handleResult(this.$this_runCatching, result, new RegisterErrorHandler3(this.$this_runCatching, result));
        }
        return Unit.INSTANCE;
    }
}

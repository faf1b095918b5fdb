/*
 * Handles the reply to an email registration, holding the fragment and the submitted email and
 * password. It first updates the progress visibility, then picks one outcome. A detached fragment
 * only logs an error, and success pops the fragment and tells the listener. Server error 10124
 * shows the already-registered-email dialog, and the captcha codes reopen the captcha. Anything
 * else goes to OperationUI.handleResult with a RegisterErrorHandler.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.RegisterFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class RegisterResultHandler3 extends Lambda implements Function2 {
    public final RegisterFragment fragment;
    public final String email;
    public final String password;

    public RegisterResultHandler3(RegisterFragment registerFragment, String str, String str2) {
        super(2);
        this.fragment = registerFragment;
        this.email = str;
        this.password = str2;
    }

    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map<String, String> map = (Map) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        RegisterFragment registerFragment = this.fragment;
        registerFragment.updateProgressVisibility(8, true);
        // When the fragment is no longer added, nothing else runs, so no listener call or dialog
        // is attempted on it.
        if (this.fragment.isFragmentNotAdded()) {
            Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, this.fragment.getTag() + ".onViewCreated", CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
        } else if (result.isSuccessful()) {
            this.fragment.popBackStack();
            Function2 listener = this.fragment.getListener();
            if (listener != null) {
                // The listener gets a fresh success Result from Result.Companion, not the received
                // one, together with the received map.
                listener.invoke(Result.Companion.getSuccessResult(), map);
            }
        } else if (!result.isServerError() || result.getErrorCode() != 10124) {
            int errorCode = result.getErrorCode();
            // These error codes ask for a captcha before registering again
            if (errorCode == 49700 || errorCode == 43002) {
                this.fragment.setCaptchaEventParameter(result);
                this.fragment.showCaptcha(this.email, this.password);
            } else {
                RegisterFragment registerFragment2 = this.fragment;
                OperationUI.handleResult(registerFragment2, result, new RegisterErrorHandler(registerFragment2, result));
            }
        } else {
            EmailUI emailUI = EmailUI.INSTANCE;
            RegisterFragment registerFragment3 = this.fragment;
            emailUI.showAlreadyRegisteredEmail(registerFragment3, new EmailVerifyResultHandler2(registerFragment3, this.email));
        }
        return Unit.INSTANCE;
    }
}

/*
 * Processes an email login result for LoginFragment. It hides progress first, then does nothing
 * further beyond an error trace if the fragment is no longer added. Otherwise it closes the
 * fragment and reports success with the returned map, shows the captcha for error codes 49700,
 * 43002 and 49703, or routes other failures through OperationUI.handleResult.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.LoginFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class LoginResultHandler3 extends Lambda implements Function2 {

    public final LoginFragment fragment;

    public LoginResultHandler3(LoginFragment loginFragment) {
        super(2);
        this.fragment = loginFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map<String, String> map = (Map<String, String>) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        // Progress is hidden before the added check, so the spinner is dismissed on every path,
        // including the detached one.
        this.fragment.setProgressVisibility(8, true);
        if (this.fragment.isFragmentNotAdded()) {
            // A detached fragment only gets this ERROR trace, tagged with the fragment tag plus
            // ".login"; no back-stack change, captcha or listener call follows.
            Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, this.fragment.getTag() + ".login", CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
        } else if (result.isSuccessful()) {
            this.fragment.popBackStack();
            Function2<Result, Map<String, String>, Unit> listener2 = this.fragment.getListener();
            if (listener2 != null) {
                // The listener gets the shared success result rather than the original, paired
                // with the map from the login call.
                listener2.invoke(Result.Companion.getSuccessResult(), map);
            }
        } else if (result.getErrorCode() == 49700 || result.getErrorCode() == 43002) {
            // these codes bring up the captcha, unless it is already shown and 43002 came back
            if (this.fragment.captchaShown && result.getErrorCode() == 43002) {
                LoginFragment fragment2 = this.fragment;
                // An EmailLoginResetHandler is chained to this fragment so the error display can
                // reset the login screen afterwards.
                OperationUI.handleResult(fragment2, result, new EmailLoginResetHandler(fragment2));
            } else {
                // The captcha event parameter is taken from this result before the captcha is
                // shown, so it must be set first.
                this.fragment.setCaptchaEventParameter(result);
                this.fragment.showCaptcha();
            }
        } else if (result.getErrorCode() == 49703) {
            this.fragment.setCaptchaEventParameter(result);
            this.fragment.showCaptcha();
        } else {
            // Remaining failures are only displayed; DiscardResultHandler2 ignores whatever the
            // display returns.
            OperationUI.handleResult(this.fragment, result, DiscardResultHandler2.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

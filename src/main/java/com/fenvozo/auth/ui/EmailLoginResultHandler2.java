/*
 * Handles the outcome of an email login started from a LoginFragment and routes it to one UI
 * reaction. It first hides progress, then stops with an error trace if the fragment is no longer
 * added. Otherwise, success closes the screen and notifies the fragment's listener. Error code
 * 45006 either gives the typed credentials to the listener (link mode) or starts terms-of-service
 * game registration. Codes 49700, 43002 and 49703 lead to a captcha, and every other failure goes
 * to OperationUI's generic handling.
 */
package com.fenvozo.auth.ui;

import android.view.View;

import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailLoginBinding;
import com.fenvozo.auth.ui.email.EmailProvider;
import com.fenvozo.auth.ui.guid.email.LoginFragment;
import com.fenvozo.auth.ui.guid.email.LoginGameRegisterCallback;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmailLoginResultHandler2 extends Lambda<Unit> implements Function2<Result, Map<String, String>, Unit> {
    public final LoginFragment fragment;

    public EmailLoginResultHandler2(LoginFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override public Unit invoke(Result result, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");

        // Progress is hidden before any branch runs, so a path that needs it again, such as game
        // registration, must show it explicitly.
        fragment.showProgress(View.GONE, true);
        // This check runs before any back-stack or binding access. A detached fragment only gets
        // an ERROR trace tagged with its fragment tag plus ".login", and no listener call.
        if (fragment.isFragmentNotAdded()) {
            Logger.traceWithDefaults(
                    Logger.INSTANCE,
                    LogLevel.ERROR,
                    fragment.getTag() + ".login",
                    CollectionsKt.arrayListOf("isFragmentNotAdded"),
                    null,
                    null,
                    24
            );
        } else if (result.isSuccessful()) {
            // The listener is optional; when it is null the screen just closes. The listener gets
            // a fresh success result, not the server result, together with the received map
            // unchanged.
            fragment.popBackStack();
            Function2<Result, Map<String, String>, Unit> listener = fragment.getListener();
            if (listener != null) {
                listener.invoke(Result.Companion.getSuccessResult(), map);
            }
        } else if (result.getErrorCode() == 45006) {
            // In link mode, 45006 is still reported to the listener as success, carrying user_id
            // and password read from the edit texts.
            if (fragment.isLink()) {
                fragment.popBackStack();
                Function2<Result, Map<String, String>, Unit> listener = fragment.getListener();
                if (listener != null) {
                    Result successResult = Result.Companion.getSuccessResult();
                    GuidStoveAuthUiEmailLoginBinding binding = fragment.binding;
                    // If the binding or an edit text is gone, String.valueOf(null) yields the text
                    // "null", so the entry holds that four-letter string rather than being left
                    // out.
                    Pair<String, String> pair = new Pair<>("user_id",
                            String.valueOf(binding != null && binding.emailEditText != null
                                    ? binding.emailEditText.getText() : null));
                    GuidStoveAuthUiEmailLoginBinding binding2 = fragment.binding;
                    listener.invoke(successResult, MapsKt.mapOf(
                            pair,
                            new Pair<>("password",
                                    String.valueOf(binding2 != null && binding2.passwordEditText != null
                                            ? binding2.passwordEditText.getText() : null))
                    ));
                }
            } else {
                // Progress is shown again because registration continues in TermsOfServiceUI and
                // reports back through LoginGameRegisterCallback.
                fragment.showProgress(View.VISIBLE, true);
                TermsOfServiceUI.agreeForRegisterGame(
                        fragment,
                        new EmailProvider(),
                        new LoginGameRegisterCallback(fragment)
                );
            }
        } else if (result.getErrorCode() == 49700 || result.getErrorCode() == 43002) {
            // A 43002 after the captcha was already shown goes to OperationUI with a reset
            // handler. A first 43002, or any 49700, stores the captcha event parameters from the
            // result and shows the captcha.
            if (fragment.captchaShown && result.getErrorCode() == 43002) {
                LoginFragment loginFragment = fragment;
                OperationUI.handleResult(loginFragment, result,
                        new GuidLoginResetHandler(loginFragment));
            } else {
                fragment.setCaptchaEventParameter(result);
                fragment.showCaptcha();
            }
        } else if (result.getErrorCode() == 49703) {
            fragment.setCaptchaEventParameter(result);
            fragment.showCaptcha();
        } else {
            // Every remaining error code goes to OperationUI with a handler that ignores the
            // follow-up result.
            OperationUI.handleResult(fragment, result, IgnoreResultHandler3.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

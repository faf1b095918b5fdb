/*
 * Handles the result of the non-link email registration that EmailVerifyCallback starts through
 * EmailUI.register; its branches match LinkRegisterCallback's one for one. Success and close-all
 * pop the fragment and notify its listener with the map, cancellation logs the login-view event,
 * and do-login prefills the email field from the map.
 */
package com.fenvozo.auth.ui.guid.email;

import kotlin.Unit;

import android.widget.TextView;

import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailLoginBinding;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

import java.util.Map;

public final class RegisterCallback extends Lambda implements Function2 {
    public final LoginFragment fragment;

    public RegisterCallback(LoginFragment loginFragment) {
        super(2);
        this.fragment = loginFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Result) obj, (Map<String, String>) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(Result result, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(result, "registerResult");
        Intrinsics.checkNotNullParameter(map, "map");
        // Only a result equal to the shared success result counts here; a different successful
        // Result instance falls through to the later checks.
        if (result.equals(Result.Companion.getSuccessResult())) {
            this.fragment.popBackStack();
            Function2 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(result, map);
                return;
            }
            return;
        }
        EmailUI emailUI = EmailUI.INSTANCE;
        if (result.equals(emailUI.getCloseAllResult())) {
            this.fragment.popBackStack();
            Function2 listener2 = this.fragment.getListener();
            if (listener2 != null) {
                // Close-all forwards EmailUI's own close-all result, not the received one,
                // together with the received map.
                listener2.invoke(emailUI.getCloseAllResult(), map);
                return;
            }
            return;
        }
        boolean isCanceled = result.isCanceled();
        LoginFragment loginFragment = this.fragment;
        // A result that is neither cancelled nor do-login is ignored without feedback.
        if (isCanceled) {
            loginFragment.logEvent(LoginFragment.getLoginViewEvent());
        } else if (result.equals(emailUI.getDoLoginResult())) {
            String str = (String) map.get("email");
            // A null binding leaves the field untouched, and a missing email key sets null text.
            GuidStoveAuthUiEmailLoginBinding guidStoveAuthUiEmailLoginBinding = loginFragment.binding;
            TextView textView = guidStoveAuthUiEmailLoginBinding != null ? guidStoveAuthUiEmailLoginBinding.emailEditText : null;
            if (textView != null) {
                textView.setText(str);
            }
        }
    }
}

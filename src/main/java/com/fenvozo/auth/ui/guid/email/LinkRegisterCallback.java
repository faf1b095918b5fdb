/*
 * Completes the link-registration flow that EmailVerifyCallback starts for a LoginFragment.
 * Success and close-all results both pop the fragment and forward to the fragment's listener with
 * the received map. Success passes the result itself, while close-all passes EmailUI's shared
 * close-all result. Cancellation logs the login-view event, and a do-login result copies the map's
 * email value into the login screen's email field.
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

public final class LinkRegisterCallback extends Lambda implements Function2 {
    public final LoginFragment fragment;

    public LinkRegisterCallback(LoginFragment loginFragment) {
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
        // This branch uses equals against the shared success result rather than isSuccessful, so
        // only results equal to that instance are treated as success.
        if (result.equals(Result.Companion.getSuccessResult())) {
            this.fragment.popBackStack();
            Function2 listener = this.fragment.getListener();
            if (listener != null) {
                // When the fragment has no listener, the fragment is still popped and the result
                // is simply not forwarded.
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
                listener2.invoke(emailUI.getCloseAllResult(), map);
                return;
            }
            return;
        }
        boolean isCanceled = result.isCanceled();
        LoginFragment loginFragment = this.fragment;
        // Results that match none of the checked cases fall through every branch and are ignored.
        if (isCanceled) {
            loginFragment.logEvent(LoginFragment.getLoginViewEvent());
        } else if (result.equals(emailUI.getDoLoginResult())) {
            String str = (String) map.get("email");
            // The binding may be null, and the text is then left unchanged. A map without an email
            // key passes null to setText.
            GuidStoveAuthUiEmailLoginBinding guidStoveAuthUiEmailLoginBinding = loginFragment.binding;
            TextView textView = guidStoveAuthUiEmailLoginBinding != null ? guidStoveAuthUiEmailLoginBinding.emailEditText : null;
            if (textView != null) {
                textView.setText(str);
            }
        }
    }
}

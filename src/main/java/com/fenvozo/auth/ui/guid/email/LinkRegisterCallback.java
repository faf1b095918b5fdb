package com.fenvozo.auth.ui.guid.email;

import P5.p_2;

import android.widget.TextView;

import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailLoginBinding;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import d6.k_2;
import d6.l_2;

import c6.c_2;

import java.util.Map;

/**
 * Handles what the link registration screen reports back. RegisterCallback has the same body, so a
 * change to one normally belongs in both.
 */
public final class LinkRegisterCallback extends l_2 implements c_2 {
    public final LoginFragment fragment;

    public LinkRegisterCallback(LoginFragment loginFragment) {
        super(2);
        this.fragment = loginFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Result) obj, (Map<String, String>) obj2);
        return p_2.a;
    }

    public final void invoke(Result result, Map<String, String> map) {
        k_2.f(result, "registerResult");
        k_2.f(map, "map");
        // On success this screen is popped before the fragment's listener sees the result, so the
        // listener runs after navigation. With no listener, only the pop happens.
        if (result.equals(Result.Companion.getSuccessResult())) {
            LoginFragment.access$popBackStack(this.fragment);
            c_2 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(result, map);
                return;
            }
            return;
        }
        EmailUI emailUI = EmailUI.INSTANCE;
        // Close-all also pops this screen, then forwards the close-all result itself along with
        // the registration map.
        if (result.equals(emailUI.getCloseAllResult())) {
            LoginFragment.access$popBackStack(this.fragment);
            c_2 listener2 = this.fragment.getListener();
            if (listener2 != null) {
                listener2.invoke(emailUI.getCloseAllResult(), map);
                return;
            }
            return;
        }
        boolean isCanceled = result.isCanceled();
        LoginFragment loginFragment = this.fragment;
        // Cancel logs the login view event again. Among the remaining results only do-login has an
        // effect.
        if (isCanceled) {
            loginFragment.logEvent(LoginFragment.Companion.access$getLoginViewEvent(LoginFragment.Companion));
        } else if (result.equals(emailUI.getDoLoginResult())) {
            // Do-login prefills the email field from the map's "email" entry. A missing key passes
            // null to setText, and a null binding leaves the field untouched.
            String str = (String) map.get("email");
            GuidStoveAuthUiEmailLoginBinding guidStoveAuthUiEmailLoginBinding = loginFragment.binding;
            TextView textView = guidStoveAuthUiEmailLoginBinding != null ? guidStoveAuthUiEmailLoginBinding.emailEditText : null;
            if (textView != null) {
                textView.setText(str);
            }
        }
    }
}

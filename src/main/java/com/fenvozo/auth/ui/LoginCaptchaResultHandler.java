/*
 * Continues an email login after a captcha step. It hides the fragment's progress indicator, then
 * branches on the result. On success it builds a login request map with a registration flag and a
 * nested header map holding the captcha token, then calls attemptLogin. On failure it clears the
 * fragment's captchaShown flag and passes the result to OperationUI with NoOpResultHandler.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.LoginFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoginCaptchaResultHandler extends Lambda implements Function2 {

    public final LoginFragment fragment;

    public LoginCaptchaResultHandler(LoginFragment loginFragment) {
        super(2);
        this.fragment = loginFragment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Result result = (Result) o;
        String str = (String) o1;
        Intrinsics.checkNotNullParameter(result, "result");
        LoginFragment.Companion companion = LoginFragment.Companion;
        this.fragment.setProgressVisibility(8, true);
        if (result.isSuccessful()) {
            Map map = MapsKt.toMutableMap(MapsKt.emptyMap());
            // regist_flag is "1" when the fragment reports isLink() and "0" otherwise.
            map.put("regist_flag", this.fragment.isLink() ? "1" : "0");
            // The header entry is itself a map, so the request looks like {regist_flag=0,
            // header={Captcha-Token=token}}; the token is the second argument as passed.
            map.putAll(MapsKt.mapOf(new Pair("header", MapsKt.mapOf(new Pair("Captcha-Token", str)))));
            this.fragment.attemptLogin(map);
        } else {
            // Cleared only on failure; the success path leaves captchaShown as it was.
            this.fragment.captchaShown = false;
            OperationUI.handleResult(this.fragment, result, NoOpResultHandler.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

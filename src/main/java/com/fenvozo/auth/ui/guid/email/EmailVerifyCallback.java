/*
 * Handles the outcome of email verification for a LoginFragment, receiving the result plus a list
 * of terms-of-service data. On success it copies birth, nation and email_verify_token from the
 * result's user info into a fresh map, skipping missing or empty values. It then continues to
 * EmailUI.registerForLink with LinkRegisterCallback when the fragment is in link mode, or to
 * EmailUI.register with RegisterCallback otherwise. A close-all result pops the fragment and
 * notifies its listener, cancellation logs the login-view event, and any other failure goes to
 * OperationUI.handleResult.
 */
package com.fenvozo.auth.ui.guid.email;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.auth.ui.IgnoreResultHandler4;
import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.base.result.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

import java.util.List;
import java.util.Map;

public final class EmailVerifyCallback extends Lambda implements Function2 {
    public final LoginFragment fragment;

    public EmailVerifyCallback(LoginFragment loginFragment) {
        super(2);
        this.fragment = loginFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Result) obj, (List<TermsOfServiceData>) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(Result result, List<TermsOfServiceData> list) {
        String str;
        String str2;
        String str3;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        // The progress state is changed before branching, so every outcome, failures included,
        // passes through this call.
        this.fragment.showProgress(8, true);
        boolean isSuccessful = result.isSuccessful();
        LoginFragment loginFragment = this.fragment;
        if (isSuccessful) {
            Map userInfo = result.getUserInfo();
            String str4 = "";
            // A missing user-info map and a missing key both collapse to an empty string, which
            // the length checks below then exclude. For example, user info holding only birth and
            // email_verify_token yields a map without a nation key.
            if (userInfo == null || (str = (String) userInfo.get("birth")) == null) {
                str = "";
            }
            Map userInfo2 = result.getUserInfo();
            if (userInfo2 == null || (str2 = (String) userInfo2.get("nation")) == null) {
                str2 = "";
            }
            Map userInfo3 = result.getUserInfo();
            if (userInfo3 != null && (str3 = (String) userInfo3.get("email_verify_token")) != null) {
                str4 = str3;
            }
            // This is a mutable copy of an empty map, so only fields with non-empty values get
            // keys.
            Map emptyResult = MapsKt.toMutableMap(MapsKt.emptyMap());
            if (str.length() > 0) {
                emptyResult.put("birth", str);
            }
            if (str2.length() > 0) {
                emptyResult.put("nation", str2);
            }
            if (str4.length() > 0) {
                emptyResult.put("email_verify_token", str4);
            }
            if (loginFragment.isLink()) {
                EmailUI.registerForLink(loginFragment, list, emptyResult, new LinkRegisterCallback(loginFragment));
                return;
            } else {
                EmailUI.register(loginFragment, list, emptyResult, new RegisterCallback(loginFragment));
                return;
            }
        }
        EmailUI emailUI = EmailUI.INSTANCE;
        if (result.equals(emailUI.getCloseAllResult())) {
            this.fragment.popBackStack();
            Function2 listener = this.fragment.getListener();
            if (listener != null) {
                // The listener receives an empty map here, not the terms list.
                listener.invoke(emailUI.getCloseAllResult(), MapsKt.emptyMap());
                return;
            }
            return;
        }
        boolean isCanceled = result.isCanceled();
        LoginFragment loginFragment2 = this.fragment;
        if (isCanceled) {
            loginFragment2.logEvent(LoginFragment.getLoginViewEvent());
        } else {
            // IgnoreResultHandler4 is passed as the handler for whatever OperationUI does with
            // this non-cancel failure.
            OperationUI.handleResult(loginFragment2, result, IgnoreResultHandler4.INSTANCE);
        }
    }
}

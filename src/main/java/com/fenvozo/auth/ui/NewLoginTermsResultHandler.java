/*
 * Acts on the result of the terms-of-service step for NewLoginFragment. Success copies birth,
 * nation and email_verify_token from the result's user info into the provider map and resumes
 * registration. A cancel either closes the whole flow, when it equals EmailUI's close-all result,
 * or only logs a sign-in view event. Any other failure goes to OperationUI. The provider map is
 * updated through setMap before doRegisterWithList runs.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NewLoginTermsResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Provider provider;
    public final NewLoginFragment fragment;

    public NewLoginTermsResultHandler(NewLoginFragment fragment, Provider provider) {
        super(2);
        this.fragment = fragment;
        this.provider = provider;
    }

    @Override
    public Unit invoke(Object p1, Object p2) {
        Result result = (Result)p1;
        List list = (List)p2;
        // str holds the email verification token and starts empty, so a missing token ends as an
        // empty string.
        String str = "";
        String string;
        String string2;
        String string3;
        Map userInfo;
        NewLoginFragment loginFragment;

        Intrinsics.checkNotNullParameter(result, "termsOfServiceResult");
        Intrinsics.checkNotNullParameter(list, "list");
        this.fragment.setProgressVisibility(8);
        if (result.isSuccessful()) {
            // User info may be null or lack a key. Each lookup falls back to null and then to an
            // empty string. For example, user info holding only birth gives a set birth, while
            // nation and the token are both empty.
            userInfo = result.getUserInfo();
            if (userInfo != null) {
                string = (String)userInfo.get("birth");
            } else {
                string = null;
            }

            if (string == null) {
                string = "";
            }

            userInfo = result.getUserInfo();
            if (userInfo != null) {
                string2 = (String)userInfo.get("nation");
            } else {
                string2 = null;
            }

            if (string2 == null) {
                string2 = "";
            }

            userInfo = result.getUserInfo();
            if (userInfo != null) {
                string3 = (String)userInfo.get("email_verify_token");
            } else {
                string3 = null;
            }

            if (string3 != null) {
                str = string3;
            }

            // Each non-empty value replaces the provider's map with a new map plus that pair,
            // overwriting an existing key. Empty values leave the map as it is.
            if (((CharSequence)string).length() > 0) {
                this.provider.setMap(MapsKt.plus(this.provider.getMap(), new Pair<>("birth", string)));
            }

            if (((CharSequence)string2).length() > 0) {
                this.provider.setMap(MapsKt.plus(this.provider.getMap(), new Pair<>("nation", string2)));
            }

            if (((CharSequence)str).length() > 0) {
                this.provider.setMap(MapsKt.plus(this.provider.getMap(), new Pair<>("email_verify_token", str)));
            }

            // The progress view changed on entry is changed again only on this path, just before
            // registration resumes with the flag false.
            this.fragment.setProgressVisibility(0);
            loginFragment = this.fragment;
            loginFragment.doRegisterWithList(this.provider, list, false);
        } else if (result.isCanceled()) {
            // areEqual compares with equals, so any result equal to the close-all result closes
            // everything. Other cancels keep the fragment open and only log the event.
            if (Intrinsics.areEqual(result, EmailUI.INSTANCE.getCloseAllResult())) {
                this.fragment.popBackStack();
                Function3 listener = this.fragment.getListener();
                if (listener != null) {
                    listener.invoke(EmailUI.INSTANCE.getCloseAllResult(), null, MapsKt.emptyMap());
                }
            } else {
                loginFragment = this.fragment;
                loginFragment.logEvent("view.signin.normal");
            }
        } else {
            OperationUI.handleResult(this.fragment, result, NoOpResultConsumer.INSTANCE);
        }

        return Unit.INSTANCE;
    }
}

/*
 * Routes the result of a NewLoginFragment login attempt. After the progress visibility is set, it
 * stops with an error trace if the fragment is no longer added. Otherwise a success records the
 * recent-login provider type and continues through handelPostGameWithdraw. Failures branch by
 * error code into captcha, registration, game registration, StoveAppProvider server handling,
 * cancel handling or OperationUI.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.StoveAppProvider;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class LoginResultHandler2 extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final NewLoginFragment fragment;
    public final Provider provider;

    public LoginResultHandler2(NewLoginFragment newLoginFragment2, Provider provider2) {
        super(2);
        this.fragment = newLoginFragment2;
        this.provider = provider2;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        AccessToken accessToken = (AccessToken) obj2;
        Intrinsics.checkNotNullParameter(result, "loginResult");
        this.fragment.setProgressVisibility(8);
        // This is checked before any branch that uses the fragment, so a detached fragment gets
        // only a trace entry and no navigation or listener call.
        if (this.fragment.isFragmentNotAdded()) {
            Logger logger = Logger.INSTANCE;
            NewLoginFragment newLoginFragment2 = this.fragment;
            Logger.traceWithDefaults(logger, LogLevel.ERROR, Intrinsics.stringPlus(newLoginFragment2.logTag, ".doLogin"), CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
        } else if (result.isSuccessful()) {
            // When pendingFlag is set, the recent login is recorded with StoveAppProvider's type
            // instead of this handler's provider type.
            if (this.fragment.pendingFlag) {
                AccessToken.Companion companion = AccessToken.Companion;
                NewLoginFragment newLoginFragment3 = this.fragment;
                Context context = newLoginFragment3.attachedContext;
                // attachedContext must be set by this point; if it is null, an
                // uninitialized-property exception is thrown.
                if (context != null) {
                    companion.addRecentLogin(context, new StoveAppProvider().getProviderType());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                    throw null;
                }
            } else {
                AccessToken.Companion companion2 = AccessToken.Companion;
                NewLoginFragment newLoginFragment4 = this.fragment;
                Context context2 = newLoginFragment4.attachedContext;
                if (context2 != null) {
                    companion2.addRecentLogin(context2, this.provider.getProviderType());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                    throw null;
                }
            }
            NewLoginFragment newLoginFragment5 = this.fragment;
            // The token is passed on inside NewLoginVerifyCallback, which handelPostGameWithdraw
            // receives.
            newLoginFragment5.handelPostGameWithdraw(new NewLoginVerifyCallback(newLoginFragment5, accessToken));
        } else if (result.getErrorCode() == 49700) {
            // Passes true for the captcha flags, where JoinResultHandler passes false.
            this.fragment.setCaptchaEventParameter(result, this.provider, true);
            this.fragment.showCaptcha(true, new NewLoginProviderCallback(this.fragment, this.provider));
        } else if (result.getErrorCode() == 41007 || result.getErrorCode() == 43000) {
            this.fragment.doRegister(this.provider);
        } else if (result.getErrorCode() == 45006) {
            this.fragment.doRegisterGame(this.provider);
        } else if (result.isServerError() && (this.provider instanceof StoveAppProvider)) {
            this.fragment.handleStoveAppErrorResult(result);
        } else if (result.isCanceled()) {
            EmailUI emailUI = EmailUI.INSTANCE;
            // Only the close-all cancel pops the fragment and notifies the listener with no token.
            // Any other cancel just logs the sign-in view event.
            if (result.equals(emailUI.getCloseAllResult())) {
                this.fragment.popBackStack();
                Function3 listener = this.fragment.getListener();
                if (listener != null) {
                    listener.invoke(emailUI.getCloseAllResult(), null, MapsKt.emptyMap());
                }
            } else {
                this.fragment.logEvent("view.signin.normal");
            }
        } else {
            OperationUI.handleResult(this.fragment, result, IgnoreResultCallback4.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

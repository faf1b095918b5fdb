/*
 * Handles the outcome of joining during login in a NewLoginFragment, given the join Result and an
 * AccessToken. On success it records the recent-login provider, then either runs the post-login
 * step, reports success to the fragment's listener, or routes through device management first.
 * Error 49700 records captcha event data and shows the captcha with a callback that carries the
 * same provider, providers list, actions and auto-login flag. Any other failure goes to
 * OperationUI.handleResult with a no-op follow-up. The three ObjectRef fields are shared mutable
 * holders, so the captcha callback sees whatever actions they hold when it runs.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.StoveAppProvider;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Unit;
import kotlin.collections.MapsKt;

public final class JoinLoginResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    /**
     * When true, success skips the device check and the listener and goes straight to
     * handlePostLogin with the token.
     */
    public final boolean $fromAutoLogin;
    /**
     * These holders and the providers list are used only to build CaptchaRegisterCallback2; this
     * class never reads their contents.
     */
    public final ObjectRef $onCancelAction;
    public final ObjectRef $onFailAction;
    public final ObjectRef $onSuccessAction;
    public final NewLoginFragment $this_runCatching;
    public final Provider $provider;
    public final List $providers;

    public JoinLoginResultHandler(Provider provider, NewLoginFragment newLoginFragment, List list, ObjectRef objectRef, ObjectRef objectRef2, ObjectRef objectRef3, boolean z) {
        super(2);
        this.$this_runCatching = newLoginFragment;
        this.$provider = provider;
        this.$fromAutoLogin = z;
        this.$onSuccessAction = objectRef;
        this.$onFailAction = objectRef2;
        this.$onCancelAction = objectRef3;
        this.$providers = list;
    }

    @Override
    public final Unit invoke(Object object, Object object2) {
        Result result = (Result) object;
        AccessToken accessToken = (AccessToken) object2;
        Intrinsics.checkNotNullParameter(result, "joinResult");
        // The progress indicator is hidden (8 matches View.GONE) for every outcome, before any
        // branch runs.
        this.$this_runCatching.setProgressVisibility(8);
        if (result.isSuccessful()) {
            // With pendingFlag set, the recent login is recorded under the StoveAppProvider type
            // instead of the provider that was used. Either branch throws if attachedContext is
            // null.
            if (this.$this_runCatching.pendingFlag) {
                AccessToken.Companion companion = AccessToken.Companion;
                Context context = this.$this_runCatching.attachedContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                    throw null;
                }
                companion.addRecentLogin(context, new StoveAppProvider().getProviderType());
            } else {
                AccessToken.Companion companion2 = AccessToken.Companion;
                Context context2 = this.$this_runCatching.attachedContext;
                if (context2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                    throw null;
                }
                companion2.addRecentLogin(context2, this.$provider.getProviderType());
            }
            if (this.$fromAutoLogin) {
                this.$this_runCatching.handlePostLogin(accessToken);
            } else if (Constants.INSTANCE.get("device_setup_exemption", false) || AuthUI.INSTANCE.verifiedDevice()) {
                this.$this_runCatching.popBackStack();
                Function3 listener = this.$this_runCatching.getListener();
                if (listener != null) {
                    listener.invoke(Result.Companion.getSuccessResult(), accessToken, MapsKt.emptyMap());
                }
            } else {
                // The device has to be registered before the login completes
                AuthUI authUI = AuthUI.INSTANCE;
                NewLoginFragment newLoginFragment = this.$this_runCatching;
                authUI.manageDevices(newLoginFragment, null, new LoginSuccessCallback(newLoginFragment));
            }
        } else if (result.getErrorCode() == 49700) {
            // A captcha has to be solved before joining
            this.$this_runCatching.setCaptchaEventParameter(result, this.$provider, false);
            NewLoginFragment newLoginFragment = this.$this_runCatching;
            newLoginFragment.showCaptcha(false, new CaptchaRegisterCallback2(this.$provider, newLoginFragment, this.$providers, this.$onSuccessAction, this.$onFailAction, this.$onCancelAction, this.$fromAutoLogin));
        } else {
            OperationUI.handleResult(this.$this_runCatching, result, NoOpJoinResultHandler.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

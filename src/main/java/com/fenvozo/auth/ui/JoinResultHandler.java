/*
 * Handles the join result for VTCOLoginFragment. On success it either runs the post-login path or
 * checks device verification before closing the fragment and reporting success to its listener.
 * Error code 49700 shows a captcha whose CaptchaRegisterCallback receives the same provider, list
 * and Ref holders, so registration can be retried. Other errors go to OperationUI.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.collections.MapsKt;

public final class JoinResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final VTCOLoginFragment fragment;
    public final Provider provider;
    public final List<Provider> providerList;
    public final Ref.ObjectRef birthRef;
    public final Ref.ObjectRef nationRef;
    public final Ref.ObjectRef emailVerifyRef;
    public final boolean isPostLogin;

    public JoinResultHandler(Provider provider, VTCOLoginFragment vTCOLoginFragment, List list, Ref.ObjectRef objectRef, Ref.ObjectRef objectRef2, Ref.ObjectRef objectRef3, boolean isPostLogin) {
        super(2);
        this.fragment = vTCOLoginFragment;
        this.isPostLogin = isPostLogin;
        this.provider = provider;
        this.birthRef = objectRef;
        this.nationRef = objectRef2;
        this.emailVerifyRef = objectRef3;
        this.providerList = list;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        AccessToken accessToken = (AccessToken) obj2;
        Intrinsics.checkNotNullParameter(result, "joinResult");
        // This runs before any branch, so the fragment's progress visibility is set for success
        // and failure alike.
        this.fragment.setProgressVisibility(8);
        if (result.isSuccessful()) {
            // A post-login join skips the device check and the listener call below and goes
            // straight to handlePostLogin with the token.
            if (this.isPostLogin) {
                this.fragment.handlePostLogin(accessToken);
            } else {
                Constants constants = Constants.INSTANCE;
                // The device flow is entered only when the exemption constant is false (false if
                // unset) and AuthUI reports the device as unverified; otherwise the fragment
                // closes at once.
                if (!constants.get("device_setup_exemption", false) && !AuthUI.INSTANCE.verifiedDevice()) {
                    VTCOLoginFragment vTCOLoginFragment = this.fragment;
                    // The fragment acts as the host here and is also captured in
                    // VtcoVerifyDeviceCallback, which receives control from manageDevices.
                    AuthUI.INSTANCE.manageDevices(vTCOLoginFragment, null, new VtcoVerifyDeviceCallback(vTCOLoginFragment));
                } else {
                    this.fragment.popBackStack();
                    Function3 listener = this.fragment.getListener();
                    if (listener != null) {
                        // Reports a fresh success result and an empty map with the token, rather
                        // than the join result itself.
                        listener.invoke(Result.Companion.getSuccessResult(), accessToken, MapsKt.emptyMap());
                    }
                }
            }
        } else if (result.getErrorCode() == 49700) {
            this.fragment.setCaptchaEventParameter(result, this.provider, false, false);
            // The same Ref holders are passed on, so values set in them before the captcha
            // completes are included in the retried registration.
            this.fragment.showCaptcha(false, new CaptchaRegisterCallback(this.provider, this.fragment, this.providerList, this.birthRef, this.nationRef, this.emailVerifyRef, this.isPostLogin));
        } else {
            OperationUI.handleResult(this.fragment, result, NoopResultCallback2.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

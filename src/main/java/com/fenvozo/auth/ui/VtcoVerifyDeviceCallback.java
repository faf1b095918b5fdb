/*
 * Single-argument callback run after device verification on the VTCO login screen. The incoming
 * Result is only null-checked. Either way, it pops the fragment and calls the listener with an
 * empty map. If AuthUI reports the device as verified, the listener gets a success Result and the
 * current token. Otherwise it gets EmailUI's close-all result and no token.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class VtcoVerifyDeviceCallback extends Lambda implements Function1 {
    public final VTCOLoginFragment fragment;

    public VtcoVerifyDeviceCallback(VTCOLoginFragment vTCOLoginFragment) {
        super(1);
        this.fragment = vTCOLoginFragment;
    }

    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "<anonymous parameter 0>");
        Map defaultValues = MapsKt.emptyMap();
        if (AuthUI.INSTANCE.verifiedDevice()) {
            this.fragment.popBackStack();
            Function3 listener = this.fragment.getListener();
            if (listener != null) {
                // The access token is read at this point, so the listener receives whatever token
                // is current then, which may be null.
                listener.invoke(Result.Companion.getSuccessResult(), Auth.getAccessToken(), defaultValues);
            }
        } else {
            this.fragment.popBackStack();
            Function3 listener2 = this.fragment.getListener();
            if (listener2 != null) {
                listener2.invoke(EmailUI.INSTANCE.getCloseAllResult(), null, defaultValues);
            }
        }
        return Unit.INSTANCE;
    }
}

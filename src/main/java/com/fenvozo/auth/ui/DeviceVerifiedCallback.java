package com.fenvozo.auth.ui;

import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - callback after device management, used by TermsOfServiceResultHandler2
 * Invokes AuthUI.verifiedDevice$auth_ui_release to check device status
 * If verified: listener(success, Auth.getAccessToken())
 * If closeAllResult: listener(canceled, null)
 * Otherwise: listener(result, null) with error passthrough
 */
public final class DeviceVerifiedCallback extends Lambda implements Function1 {
    public final Function2 listener;

    public DeviceVerifiedCallback(Function2 listener) {
        super(1);
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "result");
        // Device state is read from AuthUI rather than from the result. A verified device wins
        // even when the incoming result is an error.
        if (AuthUI.INSTANCE.verifiedDevice()) {
            // The token is read now, at callback time, and may be null.
            this.listener.invoke(Result.Companion.getSuccessResult(), Auth.getAccessToken());
        } else if (result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            this.listener.invoke(Result.Companion.getCanceledResult(), null);
        } else {
            this.listener.invoke(result, null);
        }
        return Unit.INSTANCE;
    }
}

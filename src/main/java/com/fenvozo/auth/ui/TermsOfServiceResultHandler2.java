package com.fenvozo.auth.ui;

import android.app.Activity;

import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(2) — callback after the terms of service result
 * Implements Function2<Result, List, Unit>
 * - On success: checks device_setup_exemption constant; if not set and device not verified,
 *   opens manageDevices; otherwise invokes listener(success, token)
 * - On closeAllResult: invokes listener(canceled, null)
 * - On other errors: passes through to listener
 */
public final class TermsOfServiceResultHandler2 extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 listener;
    public final Activity activity;

    public TermsOfServiceResultHandler2(Activity activity, Function2 listener) {
        super(2);
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object o, Object o1) {
        Result termsOfServiceResult = (Result) o;
        List list = (List) o1;
        Intrinsics.checkNotNullParameter(termsOfServiceResult, "termsOfServiceResult");
        // The list is only null-checked and otherwise ignored.
        Intrinsics.checkNotNullParameter(list, "<anonymous parameter 1>");
        if (termsOfServiceResult.isSuccessful()) {
            // The exemption constant defaults to false, so the device check applies unless it is
            // explicitly set to true.
            if (!Constants.INSTANCE.get("device_setup_exemption", false) && !AuthUI.INSTANCE.verifiedDevice()) {
                // The listener is handed on to DeviceVerifiedCallback instead of being called
                // here. The device flow then decides the final result.
                AuthUI.manageDevices(this.activity, new DeviceVerifiedCallback(this.listener));
            } else {
                // Exempt or already verified: success is reported with the current token, which
                // may be null.
                this.listener.invoke(Result.Companion.getSuccessResult(), Auth.getAccessToken());
            }
        } else if (termsOfServiceResult.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            // Close-all becomes canceled. Any other failure falls through below with a null token.
            this.listener.invoke(Result.Companion.getCanceledResult(), null);
        } else {
            this.listener.invoke(termsOfServiceResult, null);
        }
        return Unit.INSTANCE;
    }
}

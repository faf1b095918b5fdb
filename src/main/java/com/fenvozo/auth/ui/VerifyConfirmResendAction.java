/*
 * Resend action for the verify-confirm screen: it logs the resend click, shows progress, then
 * starts a new verification session.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.VerifyConfirmFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VerifyConfirmResendAction extends Lambda implements Function0 {
    public final VerifyConfirmFragment fragment;

    public VerifyConfirmResendAction(VerifyConfirmFragment verifyConfirmFragment) {
        super(0);
        this.fragment = verifyConfirmFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.logEvent("click.request.verify.email.confirm.resend");
        // The log event and the progress change come before the session request, so both have
        // already happened if that request throws.
        this.fragment.setProgressVisibility(0, true);
        this.fragment.reVerificationSession();
        return Unit.INSTANCE;
    }
}

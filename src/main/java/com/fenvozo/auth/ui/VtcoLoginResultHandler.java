/*
 * Reacts to a login result for a VTCOLoginFragment and its provider. Success shows the completion
 * alert with a VTCOLoginCallback. Error code 49700 sets the captcha event parameters and shows a
 * captcha whose follow-up goes to ProviderLinkHandler. Any other failure goes to
 * OperationUI.handleResult with a no-op follow-up.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VtcoLoginResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final VTCOLoginFragment $fragment;
    public final Provider $provider;

    public VtcoLoginResultHandler(VTCOLoginFragment vTCOLoginFragment, Provider provider) {
        super(1);
        this.$fragment = vTCOLoginFragment;
        this.$provider = provider;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            VTCOLoginFragment fragment = this.$fragment;
            fragment.completeSuccessfullyAlert(new VTCOLoginCallback(fragment, result));
        } else if (result.getErrorCode() == 49700) {
            // the server asks for a captcha before retrying the link
            this.$fragment.setCaptchaEventParameter(result, this.$provider, true, true);
            VTCOLoginFragment fragment = this.$fragment;
            fragment.showCaptcha(true, new ProviderLinkHandler(fragment, this.$provider));
        } else {
            // With EmptyResultAction, nothing runs after OperationUI has dealt with the result.
            OperationUI.handleResult(this.$fragment, result, EmptyResultAction.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

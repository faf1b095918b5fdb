/*
 * Task that asks the terms-of-service Gateway for the terms needed at registration. It sends the
 * gateway URL, the context's language string, the nation constant and the given terms list, and
 * the reply goes through TermsListCallback to the caller's callback.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.localization.Localization;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class FetchTermsForRegisterAction extends Lambda implements Function0 {
    public final Context context;
    public final List termsOfService;
    public final Function2 callback;

    public FetchTermsForRegisterAction(Context context, List termsOfService, Function2 callback) {
        super(0);
        this.context = context;
        this.termsOfService = termsOfService;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // The nation constant falls back to an empty string when it is unset.
        com.fenvozo.auth.termsofservice.Gateway.INSTANCE.getForRegister(Constants.INSTANCE.get("mega_gateway_url", "https://api.gateway.example"), Localization.getLanguageString(this.context), Constants.INSTANCE.get("nation", ""), this.termsOfService, new TermsListCallback(this.callback));
        return Unit.INSTANCE;
    }
}

/*
 * Starts a withdrawal. It reads the gateway URL from Constants, takes the current access token's
 * token string and the language, builds headers with Gateway.makeHeaders and calls
 * Gateway.withdrawal. The response goes to WithdrawCompletionHandler and then to WithdrawCallback.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.localization.Localization;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WithdrawalRequest extends Lambda implements Function0 {
    public final Context context;
    public final WithdrawCallback withdrawCallback;

    public WithdrawalRequest(Context context, WithdrawCallback withdrawCallback) {
        super(0);
        this.context = context;
        this.withdrawCallback = withdrawCallback;
    }

    @Override
    public final Object invoke() {
        String str = Constants.INSTANCE.get("gateway_url", "https://api.service.example");
        AccessToken accessToken = Auth.getAccessToken();
        // With no access token, the headers are built with a null token.
        String token = accessToken != null ? accessToken.getToken() : null;
        String languageString = Localization.getLanguageString(this.context);
        Gateway gateway = Gateway.INSTANCE;
        Context context = this.context;
        gateway.withdrawal(str, gateway.makeHeaders(context, token, languageString), new WithdrawCompletionHandler(context, this.withdrawCallback));
        return Unit.INSTANCE;
    }
}

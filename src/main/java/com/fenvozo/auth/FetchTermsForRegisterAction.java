package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.localization.Localization;

import java.util.List;

/**
 * Deferred task that fetches the terms needed for registration, using the device language and the
 * configured nation.
 */
public final class FetchTermsForRegisterAction extends d6.l_2 implements c6.a_2 {
    public final Context context;
    public final List termsOfService;
    public final c6.c_2 callback;

    public FetchTermsForRegisterAction(Context context, List termsOfService, c6.c_2 callback) {
        super(0);
        this.context = context;
        this.termsOfService = termsOfService;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // An unset "nation" is sent as an empty string. The URL falls back to the built-in
        // gateway.
        com.fenvozo.auth.termsofservice.Gateway.INSTANCE.getForRegister(Constants.INSTANCE.get("mega_gateway_url", "https://api.gateway.example"), Localization.getLanguageString(this.context), Constants.INSTANCE.get("nation", ""), this.termsOfService, new TermsListCallback(this.callback));
        return P5.p_2.a;
    }
}

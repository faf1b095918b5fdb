package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.MegaGateway;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.localization.Localization;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * Lambda(0) - change password request action
 * Builds URL from Constants ("gateway_url" or a default gateway URL),
 * gathers language, access token, builds headers and request body,
 * calls MegaGateway.changePassword with result callback
 *
 * Fields:
 *   context (Context)         - context
 *   currentPassword (String)  - current password for verification
 *   password (String)         - new password
 *   logoutType (String)       - logout type param (may be null)
 *   callback (Function1)      - result callback
 */
public final class ChangePasswordRequest extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;
    public final String currentPassword;
    public final String password;
    public final String logoutType;
    public final Function1 callback;

    public ChangePasswordRequest(Context context, String currentPassword, String password, String logoutType, Function1 callback) {
        super(0);
        this.context = context;
        this.currentPassword = currentPassword;
        this.password = password;
        this.logoutType = logoutType;
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        // Falls back to the built-in gateway URL when the constant is not set.
        String url = Constants.INSTANCE.get("gateway_url", "https://api.gateway.example");
        // Language, token and headers are read when the request runs, not when it is built.
        String language = Localization.getLanguageString(this.context);
        AccessToken token = Auth.getAccessToken();
        // With no logged-in token, null is passed to makeHeaders rather than aborting the request.
        String tokenStr = token != null ? token.getToken() : null;
        MegaGateway megaGateway = MegaGateway.INSTANCE;
        Context context = this.context;
        Map headers = megaGateway.makeHeaders(context, tokenStr, language);
        JSONObject jsonBody = new JSONObject();
        // A put that fails is swallowed, so the key is missing from the body instead of an
        // exception being thrown.
        StoveJSONObjectKt.putIgnoreException(jsonBody, "current_password", this.currentPassword);
        StoveJSONObjectKt.putIgnoreException(jsonBody, "password", this.password);
        String logoutType = this.logoutType;
        // The logoutType key is left out entirely when it is null, rather than sent as a JSON
        // null.
        if (logoutType != null) {
            StoveJSONObjectKt.putIgnoreException(jsonBody, "logoutType", logoutType);
        }
        // Returns without waiting. The outcome reaches the callback only through
        // ChangePasswordResultHandler5.
        megaGateway.changePassword(url, headers, jsonBody, new ChangePasswordResultHandler5(this.context, this.callback));
        return Unit.INSTANCE;
    }
}

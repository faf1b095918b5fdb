/*
 * Builds and sends a password reset request through the gateway. It reads the gateway URL from
 * constants and builds headers from the context, the current access token and the language. The
 * JSON body holds the account type, logout type, member number and password, and the reply goes to
 * ResetPasswordCallback together with the held callback.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.User;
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

public final class ResetPasswordRequest extends Lambda<Unit> implements Function0<Unit> {
    public final Function1 $callback;
    public final Context $context;
    public final String $logoutType;
    public final String $password;

    public ResetPasswordRequest(Context context, String str, String str2, Function1 function1) {
        super(0);
        this.$context = context;
        this.$logoutType = str;
        this.$password = str2;
        this.$callback = function1;
    }

    @Override
    public final Unit invoke() {
        AccessToken accessToken = Auth.getAccessToken();
        String str = Constants.INSTANCE.get("gateway_url", "https://api.gateway.example");
        String languageString = Localization.getLanguageString(this.$context);
        String str2 = null;
        // Without an access token, the headers are built with a null token rather than stopping
        // here.
        if (accessToken != null) {
            str2 = accessToken.getToken();
        }
        MegaGateway gateway = MegaGateway.INSTANCE;
        Map<String, String> headers = gateway.makeHeaders(this.$context, str2, languageString);
        JSONObject jSONObject = new JSONObject();
        // The account type is always 1 in this request; only the logout type and password vary
        // with the caller.
        StoveJSONObjectKt.putIgnoreException(jSONObject, "accountType", 1);
        StoveJSONObjectKt.putIgnoreException(jSONObject, "logoutType", this.$logoutType);
        User user;
        long memberNumber;
        // With no token or no user, member_no is sent as 0 rather than left out.
        if (accessToken != null && (user = accessToken.getUser()) != null) {
            memberNumber = user.getMemberNumber();
        } else {
            memberNumber = 0L;
        }
        StoveJSONObjectKt.putIgnoreException(jSONObject, "member_no", memberNumber);
        StoveJSONObjectKt.putIgnoreException(jSONObject, "password", this.$password);
        // The held callback is not called directly; it is reached only through
        // ResetPasswordCallback, which also receives the context.
        gateway.resetPassword(str, headers, jSONObject, new ResetPasswordCallback(this.$context, this.$callback));
        return Unit.INSTANCE;
    }
}

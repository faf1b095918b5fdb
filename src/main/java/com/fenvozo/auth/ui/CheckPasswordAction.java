/*
 * Sends a password check for the signed-in member to the gateway. When invoked, it reads the
 * current access token and builds headers from the token and the device language. It then fills a
 * JSON body with the account type, market game id, member number and the password given at
 * construction. MegaGateway.checkPassword posts that body, and the reply goes to a
 * ConfirmPasswordHandler that wraps the stored context and callback.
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

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CheckPasswordAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;
    public final String password;
    public final Function1 callback;

    public CheckPasswordAction(Context context2, String str, Function1 function1) {
        super(0);
        this.context = context2;
        this.password = str;
        this.callback = function1;
    }

    public final Unit invoke() {
        User user;
        long j;
        AccessToken accessToken = Auth.getAccessToken();
        Constants constants = Constants.INSTANCE;
        String str = constants.get("gateway_url", "https://gateway.example");
        String languageString = Localization.getLanguageString(this.context);
        String str2 = null;
        // With no access token, the headers are built with a null token instead of failing.
        if (accessToken != null) {
            str2 = accessToken.getToken();
        }
        Map<String, String> makeHeaders = MegaGateway.INSTANCE.makeHeaders(this.context, str2, languageString);
        JSONObject jSONObject = new JSONObject();
        StoveJSONObjectKt.putIgnoreException(jSONObject, "accountType", 1);
        StoveJSONObjectKt.putIgnoreException(jSONObject, "market_game_id", constants.get("market_game_id", ""));
        // The member number falls back to 0 when there is no token or the token has no user, so
        // the request is still sent in that case.
        if (accessToken == null || (user = accessToken.getUser()) == null) {
            j = 0;
        } else {
            j = user.getMemberNumber();
        }
        StoveJSONObjectKt.putIgnoreException(jSONObject, "member_no", Long.valueOf(j));
        StoveJSONObjectKt.putIgnoreException(jSONObject, "password", this.password);
        MegaGateway.INSTANCE.checkPassword(str, makeHeaders, jSONObject, new ConfirmPasswordHandler(this.context, this.callback));
        return Unit.INSTANCE;
    }
}

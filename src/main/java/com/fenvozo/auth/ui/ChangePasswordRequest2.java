/*
 * Deferred change-password request: when invoked, it builds the headers and JSON body and passes
 * them to MegaGateway.changePassword. It also passes an EmailChangePasswordHandler that carries
 * the caller's context, header map and callback. Headers are layered into one LinkedHashMap in a
 * fixed order: gateway defaults, then Service-ID, then caller extras. Later layers therefore
 * replace earlier values for the same key. The sign URL and service id are read from Constants
 * each time it runs, not at construction.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.MegaGateway;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.localization.Localization;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChangePasswordRequest2 extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;
    public final Map headers;
    public final String currentPassword;
    public final String password;
    public final String logoutType;
    public final Function1 callback;

    public ChangePasswordRequest2(Context context, String currentPassword, String password, String logoutType, Map headers, Function1 callback) {
        super(0);
        this.context = context;
        this.headers = headers;
        this.currentPassword = currentPassword;
        this.password = password;
        this.logoutType = logoutType;
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        Constants constants = Constants.INSTANCE;
        String signUrl = constants.get("auth_sign_url", "https://api.gateway.example");
        String languageString = Localization.getLanguageString(this.context);
        // The access token is optional: with no stored token, null is handed to makeHeaders as the
        // token.
        AccessToken accessToken = Auth.getAccessToken();
        String tokenValue = null;
        if (accessToken != null) {
            tokenValue = accessToken.getToken();
        }
        String token = tokenValue;
        String serviceId = constants.get("service_id", "");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Map defaultHeaders = MegaGateway.INSTANCE.makeHeaders(this.context, token, languageString);
        linkedHashMap.putAll(defaultHeaders);
        // Service-ID is put after the defaults, so it replaces any Service-ID the gateway helper
        // already produced. It falls back to the default given to Constants.get when the constant
        // is unset.
        linkedHashMap.putAll(MapsKt.mapOf(new Pair("Service-ID", serviceId)));
        // extra headers passed under the "header" key, if any
        Map map = this.headers;
        Object headerEntry = map == null ? null : map.get("header");
        // A null headers map, or a value under "header" that is not a Map, contributes nothing.
        // For example, {"header": "x"} adds no headers.
        Map extraHeaders = headerEntry instanceof Map ? (Map) headerEntry : null;
        linkedHashMap.putAll(extraHeaders == null ? MapsKt.emptyMap() : extraHeaders);
        JSONObject jsonObject = new JSONObject();
        StoveJSONObjectKt.putIgnoreException(jsonObject, "current_password", this.currentPassword);
        StoveJSONObjectKt.putIgnoreException(jsonObject, "password", this.password);
        String logoutTypeValue = this.logoutType;
        // logoutType is added to the body only when it is non-null, so the body holds either two
        // fields or three.
        if (logoutTypeValue != null) {
            StoveJSONObjectKt.putIgnoreException(jsonObject, "logoutType", logoutTypeValue);
        }
        MegaGateway.INSTANCE.changePassword(signUrl, linkedHashMap, jsonObject, new EmailChangePasswordHandler(this.context, this.headers, this.callback));
        return Unit.INSTANCE;
    }
}

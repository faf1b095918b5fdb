/*
 * Builds and sends a refresh-login request. It reads the sign URL, market game id and service id
 * from Constants, the language from Localization and the refresh token from the current access
 * token. It packs these with device info into JSON and calls MegaGateway.refreshLogin; the
 * response reaches FetchResultCallback through FetchResultForwarder.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.auth.operation.Operation;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.localization.Localization;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshLoginRequest extends Lambda implements Function0 {
    public final FetchResultCallback callback;
    public final Context context;

    public RefreshLoginRequest(Context context, FetchResultCallback fetchResultCallback) {
        super(0);
        this.context = context;
        this.callback = fetchResultCallback;
    }

    @Override
    public final Object invoke() {
        Constants constants = Constants.INSTANCE;
        String url = constants.get("auth_sign_url", "https://s-api.service.example");
        String marketGameId = constants.get("market_game_id", "");
        String serviceId = constants.get("service_id", "");
        String languageString = Localization.getLanguageString(this.context);
        JSONObject jSONObject = new JSONObject();
        AccessToken accessToken = Auth.getAccessToken();
        StoveJSONObjectKt.putIgnoreException(jSONObject, "refresh_token",
                accessToken != null ? accessToken.getRefreshToken() : null);
        // The market game id is sent under the client_id key; an unset id gives an empty string.
        StoveJSONObjectKt.putIgnoreException(jSONObject, "client_id", marketGameId);
        StoveJSONObjectKt.putIgnoreException(jSONObject, "service_id", serviceId);
        StoveJSONObjectKt.putIgnoreException(jSONObject, "device_info",
                Operation.INSTANCE.getDeviceInfoWithoutCarrier());
        StoveJSONObjectKt.putIgnoreException(jSONObject, "regist_flag", "1");
        try {
            // The gds constant defaults to {}, so an unset value still parses to an empty object.
            // Malformed text throws JSONException before the put, and the request goes out without
            // gds_info.
            StoveJSONObjectKt.putIgnoreException(jSONObject, "gds_info", new JSONObject(constants.get("gds", "{}")));
        } catch (JSONException e) {
            // a malformed gds value is left out of the request
        }
        MegaGateway.INSTANCE.refreshLogin(this.context, url, jSONObject, languageString, new FetchResultForwarder(this.callback));
        return Unit.INSTANCE;
    }
}

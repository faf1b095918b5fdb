/*
 * Sends a wakeup request for a member. It builds gateway headers from the stored token and the
 * context's language, and puts the member number and the market game id from Constants into a JSON
 * body. It then calls Gateway.wakeup at the configured gateway URL; the response goes to
 * ActivateAccountCallback through ActivateAccountForwarder.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.localization.Localization;

import java.util.Map;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WakeupRequest extends Lambda implements Function0 {
    public final ActivateAccountCallback callback;
    public final Context context;
    public final long memberNo;
    public final String token;

    public WakeupRequest(Context context, String str, long j3, ActivateAccountCallback activateAccountCallback) {
        super(0);
        this.context = context;
        this.token = str;
        this.memberNo = j3;
        this.callback = activateAccountCallback;
    }

    @Override
    public final Object invoke() {
        // Falls back to the built-in default URL when gateway_url is not configured.
        String str = Constants.INSTANCE.get("gateway_url", "https://api.service.example");
        String languageString = Localization.getLanguageString(this.context);
        Gateway gateway = Gateway.INSTANCE;
        Context context = this.context;
        Map<String, String> headers = gateway.makeHeaders(context, this.token, languageString);
        JSONObject jSONObject = new JSONObject();
        StoveJSONObjectKt.putIgnoreException(jSONObject, "member_no", this.memberNo);
        // An unset market_game_id is sent as an empty string.
        StoveJSONObjectKt.putIgnoreException(jSONObject, "market_game_id", Constants.INSTANCE.get("market_game_id", ""));
        gateway.wakeup(str, headers, jSONObject, new ActivateAccountForwarder(this.callback));
        return Unit.INSTANCE;
    }
}

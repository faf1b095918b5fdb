/*
 * Handles a link response that carries a Result and a JSON object. On success it may copy the
 * current recall token into the JSON, hands the JSON to the user's access-token listener and
 * restarts the token refresh timer. In every case it then passes the Result to
 * UnlinkResultForwarder.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.result.Result;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkResultHandler2 extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final UnlinkResultForwarder callback;
    public final Context context;
    public final User user;

    public LinkResultHandler2(User user, Context context, UnlinkResultForwarder unlinkResultForwarder) {
        super(2);
        this.user = user;
        this.context = context;
        this.callback = unlinkResultForwarder;
    }

    @Override
    public final Unit invoke(Object o, Object o1) {
        Result linkResult = (Result) o;
        JSONObject jSONObject = (JSONObject) o1;
        Intrinsics.checkNotNullParameter(linkResult, "linkResult");
        if (linkResult.isSuccessful()) {
            AccessToken accessToken = Auth.getAccessToken();
            JSONObject accessTokenJson;
            String optString;
            // A missing token or JSON gives null, which becomes an empty string below, so the
            // length test cannot meet null.
            if (accessToken != null && (accessTokenJson = accessToken.toJSONObject()) != null) {
                optString = accessTokenJson.optString("recall_token");
            } else {
                optString = null;
            }
            if (optString == null) {
                optString = "";
            }
            boolean googlePlayGamesLogin = Auth.getAccessToken().isGooglePlayGamesLogin();
            // The recall token is copied only when it is non-empty, the login is a Google Play
            // Games login and the response carried JSON; for example, an empty recall_token skips
            // the copy.
            if (optString.length() > 0 && googlePlayGamesLogin && jSONObject != null) {
                StoveJSONObjectKt.putIgnoreException(jSONObject, "recall_token", optString);
            }
            Function1 accessTokenChangedListener = this.user.getAccessTokenChangedListener();
            if (accessTokenChangedListener != null) {
                // The listener receives the JSON as it stands; a null JSON fails this check.
                Intrinsics.checkNotNull(jSONObject);
                accessTokenChangedListener.invoke(jSONObject);
            }
            // The refresh timer is restarted only on a successful link.
            Auth.INSTANCE.runTokenRefreshTimer(this.context);
        }
        // Runs for failures too, so the caller gets the link result either way.
        this.callback.invoke(linkResult);
        return Unit.INSTANCE;
    }
}

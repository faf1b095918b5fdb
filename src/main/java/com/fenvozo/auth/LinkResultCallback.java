/*
 * Handles a finished account link. On success it copies the recall token into the response JSON
 * when the current login is Google Play Games, notifies the User's access-token listener with that
 * JSON, and restarts the token refresh timer. The link Result is passed to the caller whether or
 * not the link succeeded.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class LinkResultCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function1 $callback;
    public final Context $context;
    public final User this$0;

    public LinkResultCallback(Context context, User user, Function1 function1) {
        super(2);
        this.this$0 = user;
        this.$context = context;
        this.$callback = function1;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        JSONObject jSONObject2;
        Result linkResult = (Result) obj;
        JSONObject jSONObject = (JSONObject) obj2;
        Intrinsics.checkNotNullParameter(linkResult, "linkResult");
        // A failed link skips all token handling; only the final callback runs.
        if (linkResult.isSuccessful()) {
            AccessToken accessToken = Auth.getAccessToken();
            String str = null;
            // recall_token is read from the token Auth currently holds. A null token or a null
            // JSON falls through to the empty string below.
            if (!(accessToken == null || (jSONObject2 = accessToken.toJSONObject()) == null)) {
                str = jSONObject2.optString("recall_token");
            }
            if (str == null) {
                str = "";
            }
            AccessToken accessToken2 = Auth.getAccessToken();
            // A successful link is expected to leave a token in Auth; a null here throws before
            // any listener is called.
            Intrinsics.checkNotNull(accessToken2);
            boolean isGooglePlayGamesLogin = accessToken2.isGooglePlayGamesLogin();
            // Example: recall_token "abc", a Google Play Games login and a non-null response put
            // "abc" into the response. An empty token, any other login or a null response leaves
            // the response unchanged.
            if (str.length() > 0 && isGooglePlayGamesLogin && jSONObject != null) {
                StoveJSONObjectKt.putIgnoreException(jSONObject, "recall_token", str);
            }
            Function1 accessTokenChangedListener = this.this$0.getAccessTokenChangedListener();
            if (accessTokenChangedListener != null) {
                // On success, a null response JSON throws here, but only when a listener is
                // registered.
                Intrinsics.checkNotNull(jSONObject);
                accessTokenChangedListener.invoke(jSONObject);
            }
            // The refresh timer restarts only on success, after the listener has seen the new
            // token.
            Auth.INSTANCE.runTokenRefreshTimer(this.$context);
        }
        this.$callback.invoke(linkResult);
        return Unit.INSTANCE;
    }
}

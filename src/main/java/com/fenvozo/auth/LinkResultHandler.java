/*
 * Handles the outcome of linking an account. On success it removes the guest provider's stored
 * data and copies the current token's recall token into the response JSON when the session is a
 * Google Play Games login. It then hands that JSON to the user's access-token listener and
 * restarts the token refresh timer. In every case the caller's callback finally receives the link
 * result.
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

public final class LinkResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Context context;
    public final User user;
    public final Function1 callback;

    public LinkResultHandler(Context context, User user, Function1 function1) {
        super(2);
        this.context = context;
        this.user = user;
        this.callback = function1;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        JSONObject jSONObject = (JSONObject) obj2;
        Intrinsics.checkNotNullParameter(result, "linkResult");
        if (result.isSuccessful()) {
            GuestProvider guestProvider = new GuestProvider();
            // A successful link clears the guest provider's data for this context; a failed link
            // leaves it in place.
            guestProvider.remove(this.context);
            AccessToken accessToken = Auth.getAccessToken();
            JSONObject tokenJSONObject;
            String recallToken;
            if (accessToken != null && (tokenJSONObject = accessToken.toJSONObject()) != null) {
                recallToken = tokenJSONObject.optString("recall_token");
            } else {
                recallToken = null;
            }
            // A missing token or a missing key both end as an empty string, because optString
            // returns an empty string for an absent key. The length check below treats an empty
            // string as no recall token.
            if (recallToken == null) {
                recallToken = "";
            }
            AccessToken accessToken2 = Auth.getAccessToken();
            // A successful link requires a current access token here. With none, this check throws
            // before the listener or the callback runs.
            Intrinsics.checkNotNull(accessToken2);
            boolean isGooglePlayGamesLogin$auth_release = accessToken2.isGooglePlayGamesLogin();
            // All three conditions must hold. For example, a non-empty recall token on a login
            // that is not through Google Play Games leaves the JSON untouched.
            if (recallToken.length() > 0 && isGooglePlayGamesLogin$auth_release && jSONObject != null) {
                StoveJSONObjectKt.putIgnoreException(jSONObject, "recall_token", recallToken);
            }
            Function1 accessTokenChangedListener$auth_release = this.user.getAccessTokenChangedListener();
            if (accessTokenChangedListener$auth_release != null) {
                // If a listener exists but the response JSON is null, this check throws.
                Intrinsics.checkNotNull(jSONObject);
                accessTokenChangedListener$auth_release.invoke(jSONObject);
            }
            Auth.INSTANCE.runTokenRefreshTimer(this.context);
        }
        // Also runs for failures, after any success-side updates.
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}

/*
 * Zero-argument task that asks Firebase for the push token and picks the follow-up callback by
 * whether Auth holds an access token. With caseIndex 0 and no access token, it first removes the
 * stored registeredPushData and lastUpdateDay entries, then fetches with ApiCallbackHandler
 * selector 9. With a token it fetches with DispatchLambda. Any other index fetches only when a
 * token exists and otherwise does nothing.
 */
package push.firebase.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import app.dispatch.ApiCallbackHandler;
import app.dispatch.DispatchLambda;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.base.sharedPrefrences.StoveSharedPrefrencesKt;
import com.fenvozo.push.firebase.Firebase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PushTokenRefresher extends Lambda implements Function0 {
    public final Context context; public final Firebase firebase; public final int caseIndex;

    public PushTokenRefresher(Firebase firebase, Context context, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.firebase = firebase;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (caseIndex) {
            default:
                // getClass() forces a NullPointerException right away if firebase is null.
                this.firebase.getClass();
                AccessToken accessToken = Auth.getAccessToken();
                if (accessToken != null) {
                    this.firebase.fetchToken(this.context, new DispatchLambda(firebase, context, 1, false));
                }

                return kotlin.Unit.INSTANCE;
            case 0:
                this.firebase.getClass();
                AccessToken currentToken = Auth.getAccessToken();
                if (currentToken == null) {
                    // Removing these keys discards the saved registration record and its
                    // last-update day, the same entries SaveRegisteredDataCallback writes in this
                    // preference file.
                    SharedPreferences sharedPreferences = this.context.getSharedPreferences("com.fenvozo.push.firebase", Context.MODE_PRIVATE);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");

                    StoveSharedPrefrencesKt.remove(sharedPreferences, context, "registeredPushData");
                    StoveSharedPrefrencesKt.remove(sharedPreferences, context, "lastUpdateDay");

                    this.firebase.fetchToken(this.context, new ApiCallbackHandler(9, firebase));
                } else {
                    this.firebase.fetchToken(this.context, new DispatchLambda(firebase, context, 1, false));
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}

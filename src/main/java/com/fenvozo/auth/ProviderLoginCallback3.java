/*
 * Routes a provider login result into the next account step. For provider type 101 it may store a
 * recall token from the login map into the access token JSON, notify the listener and restart the
 * refresh timer, then reports the Result with no environment. For other providers a failure is
 * reported at once with the map's loginEnvironment. A success picks linkGameMember, the register
 * terms-of-service fetch or linkGameChannel, based on the first-play flag, provider type and guest
 * state; each finishes through its own callback that wraps UserLinkCallback.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.result.Result;

import java.util.Map;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProviderLoginCallback3 extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Activity activity;
    public final UserLinkCallback callback;
    public final Provider provider;
    public final User user;

    public ProviderLoginCallback3(Provider provider, User user, Activity activity, UserLinkCallback userLinkCallback) {
        super(2);
        this.provider = provider;
        this.user = user;
        this.activity = activity;
        this.callback = userLinkCallback;
    }

    @Override
    public final Unit invoke(Object o, Object o1) {
        Result providerResult = (Result) o;
        Map providerLoginMap = (Map) o1;
        Intrinsics.checkNotNullParameter(providerResult, "providerResult");
        Intrinsics.checkNotNullParameter(providerLoginMap, "providerLoginMap");
        // Provider type 101 bypasses every link step below and only handles the recall token.
        if (this.provider.getProviderType() == 101) {
            String str = (String) providerLoginMap.get("recall_token");
            if (str == null) {
                str = "";
            }
            boolean googlePlayGamesLogin = Auth.getAccessToken().isGooglePlayGamesLogin();
            // Both conditions must hold: a missing or empty recall_token, or a login that is not
            // Google Play Games, leaves the listener and timer untouched.
            if (str.length() > 0 && googlePlayGamesLogin) {
                AccessToken accessToken = Auth.getAccessToken();
                Intrinsics.checkNotNull(accessToken);
                JSONObject jSONObject = accessToken.toJSONObject();
                // The listener receives this JSON with the recall token added.
                StoveJSONObjectKt.putIgnoreException(jSONObject, "recall_token", str);
                Function1 accessTokenChangedListener = this.user.getAccessTokenChangedListener();
                if (accessTokenChangedListener != null) {
                    accessTokenChangedListener.invoke(jSONObject);
                }
                Auth auth = Auth.INSTANCE;
                Context applicationContext = this.activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                auth.runTokenRefreshTimer(applicationContext);
            }
            // Reported whether or not the token was handled, and even when providerResult failed,
            // with null environment and null third argument.
            this.callback.invoke(providerResult, null, null);
        } else {
            // Null when the map has no loginEnvironment; it is passed through to every callback
            // below.
            String str2 = (String) providerLoginMap.get("loginEnvironment");
            if (!providerResult.isSuccessful()) {
                this.callback.invoke(providerResult, str2, null);
            } else {
                Context applicationContext2 = this.activity.getApplicationContext();
                int providerType = this.provider.getProviderType();
                // A game_first_play_yn of exactly "Y" sends the user to linkGameMember with
                // SignupResultCallback; a missing key or any other value falls to the provider and
                // guest checks.
                if (!providerLoginMap.containsKey("game_first_play_yn") || !Intrinsics.areEqual(providerLoginMap.get("game_first_play_yn"), "Y")) {
                    // Provider type 1 links the game member with SigninResultCallback, whatever
                    // the guest state.
                    if (this.provider.getProviderType() == 1) {
                        User user = this.user;
                        Intrinsics.checkNotNull(applicationContext2);
                        user.linkGameMember(applicationContext2, this.provider, providerLoginMap, (Function1) new SigninResultCallback(this.callback, str2));
                    } else if (this.user.isGuest()) {
                        // Guests on a Vtco build link directly. Other guests first fetch the
                        // register terms-of-service list, and TermsOfServiceRegisterCallback
                        // receives everything it needs to continue.
                        if (Auth.isVtcoBuild()) {
                            User user2 = this.user;
                            Intrinsics.checkNotNull(applicationContext2);
                            user2.linkGameMember(applicationContext2, this.provider, providerLoginMap, (Function1) new SigninLoginCallback(this.callback, str2));
                        } else {
                            User user3 = this.user;
                            Intrinsics.checkNotNull(applicationContext2);
                            user3.getTermsOfServiceDataListForRegister(applicationContext2, new TermsOfServiceRegisterCallback(this.callback, str2, providerLoginMap, this.provider, applicationContext2, providerType, this.user));
                        }
                    } else {
                        User user4 = this.user;
                        Intrinsics.checkNotNull(applicationContext2);
                        // Non-guest users on other providers link a game channel instead of a game
                        // member.
                        user4.linkGameChannel(applicationContext2, this.provider, providerLoginMap, (Function1) new LoginResultCallback(this.callback, str2));
                    }
                } else {
                    User user5 = this.user;
                    Intrinsics.checkNotNull(applicationContext2);
                    user5.linkGameMember(applicationContext2, this.provider, providerLoginMap, (Function1) new SignupResultCallback(this.callback, str2));
                }
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Handles the outcome of a provider login made to link a provider to the current user. For
 * provider type 101 it only updates the token's recall token and reports the result. For other
 * types a failure is reported at once, and a success is routed by the returned map and the user's
 * state. A first game play or type 1 links the game member, a guest is registered as a member
 * first, and any other user links the game channel. Each path hands the TermsLinkCallback on,
 * either directly or to the next handler.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

import org.json.JSONObject;
import kotlin.collections.MapsKt;

public final class ProviderLoginResultHandler extends Lambda<Unit> implements Function2<Result, Map<String, String>, Unit> {
    public final Activity activity;
    public final Provider provider;
    public final User user;
    public final ObjectRef birthRef;
    public final ObjectRef nationRef;
    public final List list;
    public final ObjectRef emailVerifyTokenRef;
    public final TermsLinkCallback callback;

    public ProviderLoginResultHandler(
        Provider provider,
        User user,
        Activity activity,
        TermsLinkCallback termsLinkCallback,
        List list,
        ObjectRef birthRef,
        ObjectRef nationRef,
        ObjectRef emailVerifyTokenRef
    ) {
        super(2);
        this.provider = provider;
        this.user = user;
        this.activity = activity;
        this.callback = termsLinkCallback;
        this.list = list;
        this.birthRef = birthRef;
        this.nationRef = nationRef;
        this.emailVerifyTokenRef = emailVerifyTokenRef;
    }

    @Override
    public Unit invoke(Result providerResult, Map providerLoginMap) {
        if (this.provider.getProviderType() == 101) {
            // store a new recall token on a Google Play Games login
            String recallToken = (String) providerLoginMap.get("recall_token");
            if (recallToken == null) {
                recallToken = "";
            }
            AccessToken accessToken = Auth.getAccessToken();
            // Both reads of Auth.getAccessToken throw if no token is held, so this branch needs a
            // token stored by an earlier login.
            Intrinsics.checkNotNull(accessToken);
            boolean isGooglePlayGamesLogin = accessToken.isGooglePlayGamesLogin();
            if (recallToken.length() > 0 && isGooglePlayGamesLogin) {
                AccessToken accessToken2 = Auth.getAccessToken();
                Intrinsics.checkNotNull(accessToken2);
                // The recall token is put into the token's JSON form, which goes to the user's
                // access-token listener if one is set. The refresh timer is then restarted.
                JSONObject json = accessToken2.toJSONObject();
                StoveJSONObjectKt.putIgnoreException(json, "recall_token", recallToken);
                Function1 listener = this.user.getAccessTokenChangedListener();
                if (listener != null) {
                    listener.invoke(json);
                }
                Auth auth = Auth.INSTANCE;
                Context applicationContext = this.activity.getApplicationContext();
                auth.runTokenRefreshTimer(applicationContext);
            }
            // This reports the provider result as it arrived, success or failure, with null for
            // both the second and third arguments.
            this.callback.invoke(providerResult, null, null);
        } else {
            String loginEnv2 = (String) providerLoginMap.get("loginEnvironment");
            if (!providerResult.isSuccessful()) {
                this.callback.invoke(providerResult, loginEnv2, null);
            } else {
                Context applicationContext2 = this.activity.getApplicationContext();
                int providerType = this.provider.getProviderType();
                // game_first_play_yn is checked first. A value of "Y" links as a sign-up through
                // SignUpRetryHandler, ahead of the provider-type check. Any other value, or a
                // missing key, falls through.
                if (providerLoginMap.containsKey("game_first_play_yn") && Intrinsics.areEqual(providerLoginMap.get("game_first_play_yn"), "Y")) {
                    User user = this.user;
                    Context context = applicationContext2;
                    Intrinsics.checkNotNull(applicationContext2);
                    user.linkGameMember(context, this.provider, providerLoginMap, new SignUpRetryHandler(this.callback, loginEnv2));
                } else if (this.provider.getProviderType() == 1) {
                    User user2 = this.user;
                    Context context2 = applicationContext2;
                    Intrinsics.checkNotNull(applicationContext2);
                    user2.linkGameMember(context2, this.provider, providerLoginMap, new SignInRetryHandler(this.callback, loginEnv2));
                } else if (this.user.isGuest()) {
                    // A guest is registered as a member first. Only this copy carries regist_flag
                    // "1", while the birth, nation and email-verification values come from the
                    // ObjectRefs. LinkAfterRegisterHandler receives the original map without the
                    // flag.
                    Map newLoginMap = MapsKt.toMutableMap(providerLoginMap);
                    newLoginMap.put("regist_flag", "1");
                    Auth auth2 = Auth.INSTANCE;
                    Intrinsics.checkNotNull(applicationContext2);
                    auth2.doRegisterMember(applicationContext2, providerType, newLoginMap, this.list, (String) this.birthRef.element, (String) this.nationRef.element, (String) this.emailVerifyTokenRef.element, new LinkAfterRegisterHandler(this.user, applicationContext2, this.provider, providerLoginMap, this.callback, loginEnv2));
                } else {
                    User user3 = this.user;
                    Context context3 = applicationContext2;
                    Intrinsics.checkNotNull(applicationContext2);
                    // A non-guest user whose login is neither type 1 nor a first play links the
                    // game channel instead of the game member.
                    user3.linkGameChannel(context3, this.provider, providerLoginMap, new SignInNullTypeHandler(this.callback, loginEnv2));
                }
            }
        }
        return Unit.INSTANCE;
    }
}

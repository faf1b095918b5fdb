/*
 * Handles a provider login result by turning it into an AccessToken or a member-registration
 * request, and reports through LoginResultHandler2 with the login environment. A failed result is
 * reported with no token. For provider types 1 and 101, a map that holds access_token_result is
 * parsed, converted by MemberGateway, stored with Auth.setAccessToken and reported as success. In
 * any other case the map is sent to Auth.requestMemberRegistration along with the scopes and three
 * values held in shared refs. Along the way any captcha token is moved from the provider's map
 * into the request.
 */
package com.fenvozo.member.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.result.Result;

import app.dispatch.LoginCallback;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProviderLoginCallback extends Lambda implements Function2 {
    public final LoginResultHandler2 callback;
    public final Provider provider;
    public final Activity activity;
    public final List scopes;
    /**
     * The three refs are read only at registration time, so values written to them after
     * construction are the ones sent.
     */
    public final Ref.ObjectRef keyOne;
    public final Ref.ObjectRef keyTwo;
    public final Ref.ObjectRef keyThree;

    public ProviderLoginCallback(LoginResultHandler2 loginResultHandler2, Provider provider, Activity activity, List list, Ref.ObjectRef objectRef, Ref.ObjectRef objectRef2, Ref.ObjectRef objectRef3) {
        super(2);
        this.callback = loginResultHandler2;
        this.provider = provider;
        this.activity = activity;
        this.scopes = list;
        this.keyOne = objectRef;
        this.keyTwo = objectRef2;
        this.keyThree = objectRef3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A JSONException from the private invoke leaves through the generic rethrow, uncaught and
        // unwrapped, because Function2.invoke declares no checked exceptions.
        try {
            invoke((Result) obj, (Map<String, String>) obj2);
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void invoke(Result providerLoginResult, Map<String, String> providerLoginMap) throws JSONException {
        Intrinsics.checkNotNullParameter(providerLoginResult, "providerLoginResult");
        Intrinsics.checkNotNullParameter(providerLoginMap, "providerLoginMap");
        // loginEnvironment may be absent, so null is passed on to the callback on every path.
        String str = providerLoginMap.get("loginEnvironment");
        Map map = providerLoginMap;
        if (!providerLoginResult.isSuccessful()) {
            this.callback.invoke(providerLoginResult, null, str);
            return;
        }
        // Other provider types carrying access_token_result skip this branch and go on to
        // registration.
        if (providerLoginMap.containsKey("access_token_result") && (this.provider.getProviderType() == 1 || this.provider.getProviderType() == 101)) {
            Object obj = providerLoginMap.get("access_token_result");
            Intrinsics.checkNotNull(obj);
            // The value must be a JSON string; anything else throws a JSONException, which
            // propagates.
            JSONObject jSONObjectE = new JSONObject((String) obj);
            // With no account_info object the JSON is treated as a token response, otherwise as
            // account info converted with an empty map and false.
            if (jSONObjectE.optJSONObject("account_info") == null) {
                jSONObjectE = MemberGateway.convertTokenResponse(jSONObjectE);
            } else {
                jSONObjectE = MemberGateway.convertAccountInfo(jSONObjectE, MapsKt.emptyMap(), false);
            }
            AccessToken accessToken = new AccessToken(jSONObjectE);
            Context applicationContext = this.activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // The token is stored before the callback runs, so the listener already sees it in
            // Auth.
            Auth.setAccessToken(applicationContext, accessToken);
            this.callback.invoke(Result.Companion.getSuccessResult(), accessToken, str);
            return;
        }
        // A non-empty captcha token of the provider is passed on with the login request
        if (this.provider.getProviderType() == 0) {
            String str2 = this.provider.getMap().get("Captcha-Token");
            // An empty token counts as absent: with "" the value becomes null and the map is not
            // copied.
            if (str2 == null || str2.length() <= 0) {
                str2 = null;
            }
            if (str2 != null) {
                // A mutable copy is changed, so the caller's map is left as it was.
                Map<String, String> mapCopyMap = MapsKt.toMutableMap(providerLoginMap);
                mapCopyMap.put("Captcha-Token", str2);
                map = mapCopyMap;
            }
        }
        // Removal runs for any provider type whenever the key is present, even as an empty string,
        // so the token is not sent on a later login.
        if (this.provider.getMap().get("Captcha-Token") != null) {
            Map<String, String> mapCopyMap2 = MapsKt.toMutableMap(this.provider.getMap());
            mapCopyMap2.remove("Captcha-Token");
            this.provider.setMap(mapCopyMap2);
        }
        Auth auth2 = Auth.INSTANCE;
        Context applicationContext2 = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
        // The ref values are cast to String and may be null; LoginCallback gets the activity,
        // callback, environment and 8.
        Auth.requestMemberRegistration(applicationContext2, this.provider.getProviderType(), map, this.scopes, (String) this.keyOne.element, (String) this.keyTwo.element, (String) this.keyThree.element, new LoginCallback(this.activity, this.callback, str, 8));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

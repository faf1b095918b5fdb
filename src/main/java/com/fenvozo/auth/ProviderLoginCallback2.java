/*
 * Decides the next step after a provider login. Any Captcha-Token is first removed from the
 * provider's map, and a failed login goes straight to the RegisterResultHandler with a null token.
 * A successful login that returned access_token_result for provider type 1 or 101 is turned into a
 * stored AccessToken and reported as success. Otherwise member registration runs with the values
 * held in the ObjectRefs and continues in JoinResultHandler, except that types 0, 16 and 100 go
 * directly to GUID registration through JoinResultCallback.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.collections.MapsKt;

public final class ProviderLoginCallback2 extends Lambda<Unit> implements Function2<Result, Map<String, String>, Unit> {
    public final Activity activity;
    public final RegisterResultHandler callback;
    public final Provider provider;
    /**
     * These three holders are filled by ProviderLoginAction with the fields it stripped before
     * login. They are read only on the member-registration branch.
     */
    public final ObjectRef nationRef;
    public final ObjectRef emailVerifyTokenRef;
    public final ObjectRef birthRef;
    public final List list;

    public ProviderLoginCallback2(
        Provider provider,
        RegisterResultHandler registerResultHandler,
        Activity activity,
        List list,
        ObjectRef birthRef,
        ObjectRef nationRef,
        ObjectRef emailVerifyTokenRef
    ) {
        super(2);
        this.provider = provider;
        this.callback = registerResultHandler;
        this.activity = activity;
        this.list = list;
        this.birthRef = birthRef;
        this.nationRef = nationRef;
        this.emailVerifyTokenRef = emailVerifyTokenRef;
    }

    @Override
    public Unit invoke(Result providerLoginResult, Map providerLoginMap) {
        // Taken from the map the provider returned, so it can be null. It is passed on to
        // whichever handler ends the chain.
        String loginEnv = (String) providerLoginMap.get("loginEnvironment");
        // The captcha token is removed after every login attempt, whatever the outcome, so it is
        // no longer in the map for the next attempt.
        if (this.provider.getMap().get("Captcha-Token") != null) {
            Map loginMap = MapsKt.toMutableMap(this.provider.getMap());
            loginMap.remove("Captcha-Token");
            this.provider.setMap(loginMap);
        }
        if (!providerLoginResult.isSuccessful()) {
            this.callback.invoke(providerLoginResult, null, loginEnv);
        } else if (providerLoginMap.containsKey("access_token_result") && (this.provider.getProviderType() == 1 || this.provider.getProviderType() == 101)) {
            String token = (String) providerLoginMap.get("access_token_result");
            // containsKey does not rule out a null value, so checkNotNull throws if the key maps
            // to null.
            Intrinsics.checkNotNull(token);
            MegaGateway megaGateway = MegaGateway.INSTANCE;
            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject(token);
            } catch (JSONException e) {
                // A malformed token string propagates out of invoke, and no handler is called.
                throw sneakyThrow(e);
            }
            // The parsed JSON goes through MegaGateway.convert before an AccessToken is built from
            // it. The stored token then reaches the handler as the second argument, with a fresh
            // success Result.
            JSONObject converted = megaGateway.convert(jSONObject);
            AccessToken accessToken = new AccessToken(converted);
            Context applicationContext = this.activity.getApplicationContext();
            Auth.setAccessToken(applicationContext, accessToken);
            this.callback.invoke(Result.Companion.getSuccessResult(), accessToken, loginEnv);
        } else if (this.provider.getProviderType() != 0 && this.provider.getProviderType() != 16 && this.provider.getProviderType() != 100) {
            Auth auth = Auth.INSTANCE;
            Context context = this.activity.getApplicationContext();
            auth.doRegisterMember(
                context,
                this.provider.getProviderType(),
                providerLoginMap,
                this.list,
                (String) this.birthRef.element,
                (String) this.nationRef.element,
                (String) this.emailVerifyTokenRef.element,
                new JoinResultHandler(
                    this.activity,
                    this.provider,
                    providerLoginMap,
                    this.list,
                    this.callback,
                    loginEnv
                )
            );
        } else {
            Auth auth = Auth.INSTANCE;
            Context context = this.activity.getApplicationContext();
            auth.doRegisterGUID(context,
                this.provider,
                providerLoginMap,
                this.list,
                new JoinResultCallback(
                    this.provider,
                    this.activity,
                    this.callback,
                    loginEnv
                )
            );
        }
        return Unit.INSTANCE;
    }

    // rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

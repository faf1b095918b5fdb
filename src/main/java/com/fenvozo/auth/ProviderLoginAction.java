/*
 * Starts a provider login from an Activity. It first strips the registration fields birth, nation
 * and email_verify_token out of the provider's map and sets the shortened map back. The removed
 * values are kept in ObjectRef holders that go to ProviderLoginCallback2, which uses them only if
 * the login leads to member registration.
 */
package com.fenvozo.auth;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.collections.MapsKt;

public final class ProviderLoginAction extends Lambda<Unit> implements Function0<Unit> {
    public final Provider provider;
    public final Activity activity;
    public final RegisterResultHandler callback;
    public final List list;

    public ProviderLoginAction(Provider provider, Activity activity, RegisterResultHandler registerResultHandler, List list) {
        super(0);
        this.provider = provider;
        this.activity = activity;
        this.callback = registerResultHandler;
        this.list = list;
    }

    @Override
    public Unit invoke() {
        // Each holder starts as the empty string, so a field that is missing from the map reaches
        // registration as "" rather than null.
        ObjectRef birthRef = new ObjectRef();
        birthRef.element = "";
        ObjectRef nationRef = new ObjectRef();
        nationRef.element = "";
        ObjectRef emailVerifyTokenRef = new ObjectRef();
        emailVerifyTokenRef.element = "";

        // registration fields are taken out of the provider map before login
        Map loginMap = MapsKt.toMutableMap(this.provider.getMap());
        String birth = (String) loginMap.remove("birth");
        birthRef.element = birth != null ? birth : "";

        String nation = (String) loginMap.remove("nation");
        nationRef.element = nation != null ? nation : "";

        String emailVerifyToken = (String) loginMap.remove("email_verify_token");
        emailVerifyTokenRef.element = emailVerifyToken != null ? emailVerifyToken : "";

        // From here on the provider's map lacks the three fields, so login runs with only the
        // remaining entries.
        this.provider.setMap(MapsKt.toMap(loginMap));

        this.provider.login(
            this.activity,
            new ProviderLoginCallback2(
                this.provider,
                this.callback,
                this.activity,
                this.list,
                birthRef,
                nationRef,
                emailVerifyTokenRef
            )
        );
        return Unit.INSTANCE;
    }
}

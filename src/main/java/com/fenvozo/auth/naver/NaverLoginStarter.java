/*
 * Captures an activity, the client id, secret and name, and a two-argument result callback, then
 * on a no-argument invoke forwards them unchanged to NaverProvider.doNaverLogin. Because every
 * value sits in a final field, the login can be built now and run later by whoever calls invoke.
 */
package com.fenvozo.auth.naver;

import kotlin.Unit;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class NaverLoginStarter extends Lambda implements Function0 {
    public final Activity activity;
    public final String clientId;
    public final String clientName;
    public final String clientSecret;
    public final Function2 callback;
    public final NaverProvider provider;

    public NaverLoginStarter(NaverProvider naverProvider, Activity activity, String clientId, String clientSecret, String clientName, Function2 callback) {
        super(0);
        this.provider = naverProvider;
        this.activity = activity;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.clientName = clientName;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        this.provider.doNaverLogin(
            this.activity,
            this.clientId,
            this.clientSecret,
            this.clientName,
            this.callback
        );

        // Unit is returned because Function0.invoke must return an object.
        return Unit.INSTANCE;
    }
}

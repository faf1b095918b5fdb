/*
 * Deferred profile request: invoke calls callProfileApi on a NidOAuthLogin and hands the outcome
 * to a NaverProfileCallback built from the provider, the access token and the caller's callback.
 */
package com.fenvozo.auth.naver;

import kotlin.Unit;

import com.navercorp.nid.oauth.NidOAuthLogin;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class ProfileFetcher extends Lambda implements Function0 {
    public final String accessToken;
    public final Function2 callback;
    public final NaverProvider provider;

    public ProfileFetcher(NaverProvider provider, String accessToken, Function2 callback) {
        super(0);
        this.provider = provider;
        this.accessToken = accessToken;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // A new NidOAuthLogin is made on each invoke, so nothing is kept between calls.
        new NidOAuthLogin().callProfileApi(
            new NaverProfileCallback(provider, accessToken, callback)
        );

        return Unit.INSTANCE;
    }
}

/*
 * Handles the result of a member registration made during provider login. On success, or when the
 * member already exists, it goes on to GUID registration with the same provider, map and list, and
 * a LoginTokenStorer carries that outcome on. Any other failure goes straight to the
 * RegisterResultHandler, along with the second argument it was given and the login environment.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class JoinResultHandler extends Lambda<Unit> implements Function2<Result, Object, Unit> {
    public final RegisterResultHandler callback;
    public final Activity activity;
    public final Provider provider;
    /**
     * Login environment read from the provider's returned map. It is passed on unchanged, either
     * to the handler or to the LoginTokenStorer.
     */
    public final String loginEnvironment;
    public final List list;
    public final Map map;

    public JoinResultHandler(
        Activity activity,
        Provider provider,
        Map map,
        List list,
        RegisterResultHandler registerResultHandler,
        String str
    ) {
        super(2);
        this.activity = activity;
        this.provider = provider;
        this.map = map;
        this.list = list;
        this.callback = registerResultHandler;
        this.loginEnvironment = str;
    }

    @Override
    public Unit invoke(Result result, Object accessToken) {
        // 10124: the member is already registered, so go on with the GUID registration
        if (result.isSuccessful() || result.getErrorCode() == 10124) {
            Auth auth = Auth.INSTANCE;
            Context applicationContext = this.activity.getApplicationContext();
            auth.doRegisterGUID(applicationContext,
                    this.provider,
                    this.map,
                    this.list,
                    new LoginTokenStorer(this.activity, this.callback, this.loginEnvironment)
            );
        } else {
            // The second argument is whatever the registration call delivered; nothing here builds
            // or checks it.
            this.callback.invoke(result, accessToken, this.loginEnvironment);
        }
        return Unit.INSTANCE;
    }
}

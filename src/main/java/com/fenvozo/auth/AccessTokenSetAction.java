/*
 * Zero-argument callback run when the access token is set. If Auth holds a token, it saves the
 * token to storage, traces the change for the accessTokenChangedListener tag, and records the user
 * log info and a login history entry with the same context. AuthObserver.callback then runs
 * whether or not a token exists.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.log.Logger;

import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class AccessTokenSetAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;

    public AccessTokenSetAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        AccessToken accessToken = Auth.getAccessToken();
        // With no token, nothing is saved, traced or recorded.
        if (accessToken != null) {
            Context context = this.context;
            accessToken.saveAtStorage(context);
            Logger logger = Logger.INSTANCE;
            Logger.traceWithDefaults(logger, null, "Auth.setAccessToken", CollectionsKt.arrayListOf("accessTokenChangedListener"),
                    MapsKt.mapOf(new Pair("access_token", accessToken.toJSONObject())), null, 17);
            Auth auth = Auth.INSTANCE;
            Auth.INSTANCE.setLogUserInfo(context, accessToken);
            Auth.INSTANCE.addLoginHistory(context, accessToken);
        }
        // Runs outside the null check, so observers are notified even when Auth returns no token.
        AuthObserver.INSTANCE.callback();
        return Unit.INSTANCE;
    }
}

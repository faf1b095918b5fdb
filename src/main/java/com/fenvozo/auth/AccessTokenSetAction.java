package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.log.Logger;

import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * Runs after the access token is set. It persists the token, traces it, and updates user info and
 * login history.
 */
public final class AccessTokenSetAction extends Lambda implements Function0 {
    public final Context context;

    public AccessTokenSetAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        AccessToken accessToken = Auth.getAccessToken();
        // With no token, the storage, trace and history steps are all skipped.
        if (accessToken != null) {
            Context context = this.context;
            accessToken.saveAtStorage$auth_release(context);
            Logger logger = Logger.INSTANCE;
            Logger.traceWithDefaults$default(logger, null, "Auth.setAccessToken", CollectionsKt.arrayListOf("accessTokenChangedListener"),
                    MapsKt.mapOf(new Pair("access_token", accessToken.toJSONObject())), null, 17);
            Auth auth = Auth.INSTANCE;
            Auth.access$setLogUserInfo(auth, context, accessToken);
            Auth.access$addLoginHistory(auth, context, accessToken);
        }
        // Observers are notified in both cases, including when no token is set.
        AuthObserver.INSTANCE.callback$auth_release();
        return Unit.INSTANCE;
    }
}

package com.fenvozo.auth;

import com.fenvozo.base.log.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

/**
 * Traces a game-profile change and forwards it to the token's changed listener. Without a listener
 * it only traces.
 */
public final class GameProfileChangedHandler extends Lambda implements Function0 {
    public final AccessToken accessToken;

    public GameProfileChangedHandler(AccessToken accessToken) {
        super(0);
        this.accessToken = accessToken;
    }

    @Override
    public final Object invoke() {
        Logger.traceWithDefaults$default(Logger.INSTANCE, null, AccessToken.access$getTag$p(this.accessToken) + ".addUserListener", CollectionsKt.arrayListOf("User.gameProfileChangedListener"), null, null, 25);
        Function0 accessTokenChangedListener$auth_release = this.accessToken.getAccessTokenChangedListener$auth_release();
        if (accessTokenChangedListener$auth_release != null) {
            accessTokenChangedListener$auth_release.invoke();
        }
        return Unit.INSTANCE;
    }
}

/*
 * No-argument callback that logs a trace under the captured AccessToken's tag naming the
 * game-profile change, then forwards the event to the token's change listener if one is set; it
 * changes no token state itself.
 */
package com.fenvozo.auth;

import com.fenvozo.base.log.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class GameProfileChangedHandler extends Lambda<Unit> implements Function0<Unit> {
    public final AccessToken accessToken;

    public GameProfileChangedHandler(AccessToken accessToken) {
        super(0);
        this.accessToken = accessToken;
    }

    @Override
    public final Unit invoke() {
        Logger.traceWithDefaults(Logger.INSTANCE, null, this.accessToken.getTag() + ".addUserListener", CollectionsKt.arrayListOf("User.gameProfileChangedListener"), null, null, 25);
        // A null listener is skipped, so the event is dropped silently when no one has subscribed.
        Function0 accessTokenChangedListener$auth_release = this.accessToken.getAccessTokenChangedListener();
        if (accessTokenChangedListener$auth_release != null) {
            accessTokenChangedListener$auth_release.invoke();
        }
        return Unit.INSTANCE;
    }
}

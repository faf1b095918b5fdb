/*
 * Runs with an Android Context when game-profile properties change. It saves the profile to
 * storage, logs a trace carrying the profile's JSON form, and then notifies the access token's
 * change listener if one is present. Saving happens before the notification, so a listener that
 * reads storage finds the new values.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.log.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class GameProfilePropertiesHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final GameProfile gameProfile;
    public final AccessToken accessToken;

    public GameProfilePropertiesHandler(GameProfile gameProfile, AccessToken accessToken) {
        super(1);
        this.gameProfile = gameProfile;
        this.accessToken = accessToken;
    }

    @Override
    public final Unit invoke(Object obj) {
        // The cast comes before the null check, so a non-Context argument fails with
        // ClassCastException rather than with the null-check message.
        Context context = (Context) obj;
        Intrinsics.checkNotNullParameter(context, "context");
        this.gameProfile.saveAtStorage(context);
        // The profile is serialized again for the log at call time, so the logged JSON matches
        // what was just saved.
        Logger.traceWithDefaults(Logger.INSTANCE, null, this.accessToken.getTag() + ".addUserListener", CollectionsKt.arrayListOf("GameProfile.propertiesChangedListener"), MapsKt.mapOf(new Pair("game_profile", this.gameProfile.toJSONObject())), null, 17);
        Function0 accessTokenChangedListener$auth_release = this.accessToken.getAccessTokenChangedListener();
        if (accessTokenChangedListener$auth_release != null) {
            accessTokenChangedListener$auth_release.invoke();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Callback given a Context that saves the stored game profile with it, then notifies the user's
 * game-profile listener if one is set.
 */
package com.fenvozo.auth;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveGameProfileAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final GameProfile gameProfile;
    public final User user;

    public SaveGameProfileAction(GameProfile gameProfile, User user) {
        super(1);
        this.gameProfile = gameProfile;
        this.user = user;
    }

    @Override
    public final Unit invoke(Object o) {
        Context context = (Context) o;
        // A null Context throws here, before anything is saved.
        Intrinsics.checkNotNullParameter(context, "it");
        this.gameProfile.saveAtStorage(context);
        // The listener is called only after saveAtStorage returns; when none is set, the save
        // still happens.
        Function0 gameProfileChangedListener = this.user.getGameProfileChangedListener();
        if (gameProfileChangedListener != null) {
            gameProfileChangedListener.invoke();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Receives a JSON object, passes it to the captured AccessToken's
 * parseFromJSONObjectAndSetGameProfile, logs a trace under the token's tag, and then notifies the
 * token's change listener if one is set.
 */
package com.fenvozo.auth;

import com.fenvozo.base.log.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class AccessTokenUpdater extends Lambda<Unit> implements Function1<Object, Unit> {
    public final AccessToken accessToken;

    public AccessTokenUpdater(AccessToken accessToken) {
        super(1);
        this.accessToken = accessToken;
    }

    @Override
    public final Unit invoke(Object obj) {
        // The argument must be non-null. The cast below then needs a JSONObject and throws
        // ClassCastException for any other type.
        Intrinsics.checkNotNullParameter(obj, "jsonObject");
        this.accessToken.parseFromJSONObjectAndSetGameProfile((JSONObject) obj);
        Logger.traceWithDefaults(Logger.INSTANCE, null, this.accessToken.getTag() + ".addUserListener", CollectionsKt.arrayListOf("User.accessTokenChangedListener"), MapsKt.emptyMap(), null, 17);
        // The listener is read after parsing, so it observes the updated token. A null listener
        // means no one is subscribed, and the step is skipped.
        Function0 accessTokenChangedListener$auth_release = this.accessToken.getAccessTokenChangedListener();
        if (accessTokenChangedListener$auth_release != null) {
            accessTokenChangedListener$auth_release.invoke();
        }
        return Unit.INSTANCE;
    }
}

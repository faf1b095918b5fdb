/*
 * Zero-argument setup step that takes the context from AuthUIInitializer and, optionally, requests
 * a resource update for AuthUI in the current language. It then gives Auth the two play-time
 * messages read through Utils.getString.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Auth;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlayTimeMessageInitializer extends Lambda<Unit> implements Function0<Unit> {
    public final AuthUIInitializer initializer;

    public PlayTimeMessageInitializer(AuthUIInitializer authUIInitializer) {
        super(0);
        this.initializer = authUIInitializer;
    }

    @Override
    public final Unit invoke() {
        android.content.Context context = this.initializer.getContext();
        // A null context throws here, before any resource or message work.
        Intrinsics.checkNotNull(context);
        // The update runs only when the enable_loading_resources constant is true; it is off when
        // unset.
        if (com.fenvozo.base.constants.Constants.INSTANCE.get("enable_loading_resources", false)) {
            new com.fenvozo.base.resources.Resources().update(context, "AuthUI", "2.9.0", com.fenvozo.base.localization.Localization.getLanguageString(context), AuthResourceMapSetter.INSTANCE);
        }
        Utils utils = Utils.INSTANCE;
        Auth.INSTANCE.setPlayTimeMessage(utils.getString(context, "stove_auth_ui_play_time_entry_msg"), utils.getString(context, "stove_auth_ui_play_time_interval_msg"));
        return Unit.INSTANCE;
    }
}

/*
 * Runs with AuthUIInitializer's context. If the enable_loading_resources constant is on, it asks
 * Resources to load the AuthUI strings for the current language, with AuthUIResourceMapUpdater as
 * the callback. It then always sets Auth's play-time entry and interval messages from Utils
 * strings.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.Auth;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.localization.Localization;
import com.fenvozo.base.resources.Resources;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PlayTimeMessageInitializer2 extends Lambda<Unit> implements Function1<Object, Unit> {

    public final AuthUIInitializer initializer;

    public PlayTimeMessageInitializer2(AuthUIInitializer authUIInitializer) {
        super(1);
        this.initializer = authUIInitializer;
    }

    @Override
    public final Unit invoke(Object obj) {
        Context context = this.initializer.getContext();
        // The initializer must already have a context; checkNotNull throws otherwise, before
        // anything is loaded.
        Intrinsics.checkNotNull(context);
        // The default is false, so resources are loaded only when the constant is explicitly
        // enabled.
        if (Constants.INSTANCE.get("enable_loading_resources", false)) {
            new Resources().load(context, "AuthUI", "2.9.0", Localization.getLanguageString(context), AuthUIResourceMapUpdater.INSTANCE);
        }
        Utils utils = Utils.INSTANCE;
        // These strings are read right after load is requested, with no wait on its callback.
        Auth.INSTANCE.setPlayTimeMessage(utils.getString(context, "stove_auth_ui_play_time_entry_msg"), utils.getString(context, "stove_auth_ui_play_time_interval_msg"));
        return Unit.INSTANCE;
    }
}

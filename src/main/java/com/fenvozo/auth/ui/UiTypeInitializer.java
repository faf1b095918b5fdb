/*
 * Reads the "type" string extra from the activity's launch intent and falls back to "uiLogin" when
 * the extra is absent.
 */
package com.fenvozo.auth.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UiTypeInitializer extends Lambda<String> implements Function0<String> {
    public final AuthUIActivity activity;

    public UiTypeInitializer(AuthUIActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override public String invoke() {
        String stringExtra = activity.getIntent().getStringExtra("type");
        return stringExtra != null ? stringExtra : "uiLogin";
    }
}

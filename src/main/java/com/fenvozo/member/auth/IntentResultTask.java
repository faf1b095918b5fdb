/*
 * Passes an activity's Intent to StoveAppProvider.stoveAppResult when run, along with the
 * application context.
 */
package com.fenvozo.member.auth;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IntentResultTask extends Lambda implements Function0 {
    public final AuthActivity activity;
    public final Intent intent;

    public IntentResultTask(AuthActivity authActivity, Intent intent) {
        super(0);
        this.activity = authActivity;
        this.intent = intent;
    }

    @Override
    public final Object invoke() {
        deliverIntent();
        return Unit.INSTANCE;
    }

    private void deliverIntent() {
        StoveAppProvider.Companion companion = StoveAppProvider.Companion;
        // The application context is read when the task runs; stoveAppResult receives it rather
        // than the activity. NullResultTask makes the same call with a null intent.
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        companion.stoveAppResult(applicationContext, this.intent);
    }
}

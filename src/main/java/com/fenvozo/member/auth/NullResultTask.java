package com.fenvozo.member.auth;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Reports to the app result handler with a null intent, so it runs with no result data.
 */
public final class NullResultTask extends Lambda implements Function0 {
    public final AuthActivity activity;

    public NullResultTask(AuthActivity authActivity) {
        super(0);
        this.activity = authActivity;
    }

    @Override
    public final Object invoke() {
        deliverEmptyResult();
        return Unit.INSTANCE;
    }

    private void deliverEmptyResult() {
        StoveAppProvider.Companion companion = StoveAppProvider.Companion;
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Uses the application context, which outlives the activity.
        companion.stoveAppResult(applicationContext, null);
    }
}

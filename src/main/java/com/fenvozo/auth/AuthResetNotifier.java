/*
 * Restarts play-time tracking on Auth, then passes the message given at construction to the
 * play-time listener, if one is set.
 */
package com.fenvozo.auth;

import android.os.SystemClock;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class AuthResetNotifier extends Lambda<Unit> implements Function0<Unit> {
    public final String message;

    public AuthResetNotifier(String str) {
        super(0);
        this.message = str;
    }

    @Override
    public Unit invoke() {
        // Play time restarts from zero, measured from now on the elapsed-realtime clock.
        // playTimeStatus goes up by one on every reset.
        Auth.accumulatedPlayTime = 0L;
        Auth.gamePlayStartTime = SystemClock.elapsedRealtime();
        Auth.playTimeStatus++;

        Function1 listener = Auth.playTimeListener;
        if (listener != null) {
            Pair[] pairs = new Pair[1];
            pairs[0] = new Pair("message", this.message);
            listener.invoke(this.message);
        }
        return Unit.INSTANCE;
    }
}

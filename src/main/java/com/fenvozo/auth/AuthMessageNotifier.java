/*
 * Calls the play-time listener registered on Auth, if there is one, with the message currently
 * held in Auth.firstTimeMessage. A single INSTANCE serves every caller because the class holds no
 * state. Unlike AuthResetNotifier, it leaves the play-time counters untouched.
 */
package com.fenvozo.auth;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class AuthMessageNotifier extends Lambda<Unit> implements Function0<Unit> {
    public static final AuthMessageNotifier INSTANCE = new AuthMessageNotifier();

    public AuthMessageNotifier() {
        super(0);
    }

    @Override
    public Unit invoke() {
        Function1 listener = Auth.playTimeListener;
        if (listener != null) {
            Pair[] pairs = new Pair[1];
            String msg = Auth.firstTimeMessage;
            pairs[0] = new Pair("message", msg);
            listener.invoke(msg);
        }
        return Unit.INSTANCE;
    }
}

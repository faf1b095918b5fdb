/*
 * Deferred fan-out that calls every listener in an array held by an ObjectRef, passing each one
 * the same Activity.
 */
package com.fenvozo.auth;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ListenerNotifier extends Lambda implements Function0 {
    public final ObjectRef $listeners;
    public final Activity $activity;

    public ListenerNotifier(ObjectRef listenerObject, Activity activity) {
        super(0);
        this.$listeners = listenerObject;
        this.$activity = activity;
    }

    @Override
    public final Object invoke() {
        // The array is read when the action runs, not when it is built. A reassignment of the
        // ref's element before then determines which listeners are called, and a null element
        // throws.
        Object[] objArr = (Object[]) this.$listeners.element;
        Activity activity = this.$activity;
        for (Object obj : objArr) {
            ((Function1) obj).invoke(activity);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Passes a captured message payload to the Firebase listener when run, if a listener is
 * registered.
 */
package com.fenvozo.push.firebase;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MessageDeliveryTask extends Lambda implements Function0 {
    public final Map payload;

    public MessageDeliveryTask(Map map) {
        super(0);
        this.payload = map;
    }

    @Override
    public final Object invoke() {
        notifyListener();
        return Unit.INSTANCE;
    }

    private void notifyListener() {
        Function1 messageListener$push_firebase_release = Firebase.companion.getMessageListener$push_firebase_release();
        // The listener is read when the task runs, not when it is built, so one set in between is
        // used; with none set, the payload is dropped.
        if (messageListener$push_firebase_release != null) {
            messageListener$push_firebase_release.invoke(this.payload);
        }
    }
}

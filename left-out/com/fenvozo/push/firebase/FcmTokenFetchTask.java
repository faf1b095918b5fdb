package com.fenvozo.push.firebase;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import listener.TaskCompleteListener;

/**
 * Fetches the messaging token and reports the completed task to the callback.
 */
public final class FcmTokenFetchTask extends Lambda implements Function0 {
    public final Function2 $callback;

    public FcmTokenFetchTask(Function2 function2) {
        super(0);
        this.$callback = function2;
    }

    @Override
    public final Object invoke() {
        fetchToken();
        return Unit.INSTANCE;
    }

    private void fetchToken() {
        FirebaseMessaging token = FirebaseMessaging.getInstance();
        // The token is resolved on the messaging executor and completes the task.
        Task task = token.getToken();
        Function2 function2 = this.$callback;
        // The listener fires once the task completes, whether it succeeded or failed.
        task.addOnCompleteListener(new TaskCompleteListener(3, function2));
    }
}

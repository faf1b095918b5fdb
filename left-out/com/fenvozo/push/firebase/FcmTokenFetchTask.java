package com.fenvozo.push.firebase;

import D.m_2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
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
        Z0.a_2 messagingState = FirebaseMessaging.k;
        FirebaseMessaging token;
        // The default instance is looked up under the class lock.
        synchronized (FirebaseMessaging.class) {
            token = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        }
        // Throws NullPointerException here if no instance was returned.
        token.getClass();
        // The token is resolved on the messaging executor and completes the task source
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        token.f.execute(new m_2(17, token, taskCompletionSource));
        Task task = taskCompletionSource.getTask();
        Function2 function2 = this.$callback;
        // The listener fires once the task completes, whether it succeeded or failed.
        task.addOnCompleteListener(new TaskCompleteListener(3, function2));
    }
}

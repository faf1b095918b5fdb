// Stand-in for the token registration of Google Play services (firebase-iid over the Play services instance-id
// service), which can't run here: a Firebase component giving FirebaseMessaging the app instance's push token.
// The token is made once per app process and kept in memory; deleting it makes the next one new.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class InstanceIdStandIn implements ComponentRegistrar, FirebaseInstanceIdInternal {
    private static final String id = UUID.randomUUID().toString();
    private static String token;
    private static final List<NewTokenListener> listeners = new ArrayList<>();

    @Override public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class).factory(c -> new InstanceIdStandIn()).build());
    }

    @Override public String getId() { return id; }

    @Override public synchronized String getToken() {
        if (token == null) {
            token = id + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
            for (NewTokenListener listener : listeners) listener.onNewToken(token);
        }
        return token;
    }

    @Override public Task<String> getTokenTask() { return Tasks.forResult(getToken()); }

    @Override public synchronized void deleteToken(String senderId, String scope) { token = null; }

    @Override public synchronized void addNewTokenListener(NewTokenListener listener) { listeners.add(listener); }
}

/*
 * Bundles a dozen unrelated callback interfaces into one class, so one small object can be handed
 * to billing, Firebase, Play services, an HTTP client, SQLite and Sentry code. Each instance
 * captures an integer kind plus two untyped objects, receiver and argument, and each callback
 * casts them to the types it needs. Only create, onComplete, evaluate and d branch on kind. The
 * other callbacks ignore it, so the caller must build each instance with the objects that the
 * callback it will receive expects.
 */
package app.dispatch;

import androidx.collection.ArrayMap;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Trace;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.linecorp.linesdk.LineApiError;
import com.fenvozo.auth.google.GoogleSignInActivity;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.iap.google.Google;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.AnrV2Integration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.cache.AndroidEnvelopeCache;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.protocol.SentryId;
import io.sentry.util.HintUtils;
import io.sentry.util.LazyEvaluator;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

@SuppressWarnings("unchecked")
public final class Dispatcher implements PurchasesResponseListener, J4.b_2, T1.b_2, S1.g_2, OnCompleteListener,
        Continuation, HintUtils.SentryConsumer, Scope.IWithTransaction, ScopeCallback, LazyEvaluator.Evaluator, ComponentFactory,
        m1.k_2 {

    /**
     * Picks the branch in the multi-purpose callbacks: 15 in create, 7 in onComplete, 13 in
     * evaluate, 2 in d. Any other value takes that method's default branch.
     */
    public final int kind;
    /**
     * Stored untyped and cast only when a callback fires, so a mismatched constructor argument
     * fails with ClassCastException at callback time, not here.
     */
    public final Object receiver, argument;

    public Dispatcher(int id, Object task, Object taskConfig) {
        this.kind = id;
        this.receiver = task;
        this.argument = taskConfig;
    }

    // In-App Purchase 관련
    @Override
    public void onQueryPurchasesResponse(BillingResult inAppBillingResult, List inAppPurchases) {
        // The receiver must be the billing helper and the argument the HashSet that collects
        // purchases; both casts happen before any null check.
        Google google = (Google) this.receiver;
        Intrinsics.checkNotNullParameter(google, "this$0");
        AbstractCollection purchases = (HashSet) this.argument;
        Intrinsics.checkNotNullParameter(inAppBillingResult, "inAppBillingResult");
        Intrinsics.checkNotNullParameter(inAppPurchases, "inAppPurchases");
        // Response code 0 is the billing library's OK code; on any other code the set is passed on
        // unchanged.
        if (inAppBillingResult.getResponseCode() == 0) {
            ArrayList purchased = new ArrayList<>();
            ArrayList waiting = new ArrayList<>();
            for (Object purchase : inAppPurchases) {
                // State 1 is PURCHASED; every other state, pending included, is only logged under
                // "waiting" and never added to the set.
                if (((Purchase) purchase).getPurchaseState() == 1) {
                    purchased.add(purchase);
                    continue;
                }
                waiting.add(purchase);
            }
            Logger logger = Logger.INSTANCE;
            ArrayList tags = CollectionsKt.arrayListOf("billingClient.queryPurchasesAsync");
            // Presized to the source list so the descriptions list never has to grow.
            ArrayList purchasedDescriptions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(purchased));
            for (Purchase purchase : (ArrayList<Purchase>) purchased) {
                purchasedDescriptions.add(purchase.toString());
            }
            Pair purchasedPair = new Pair("purchased", purchasedDescriptions);
            ArrayList waitingDescriptions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(waiting));
            for (Purchase purchase : (ArrayList<Purchase>) waiting) {
                waitingDescriptions.add(purchase.toString());
            }
            Logger.traceWithDefaults(logger, null, "Google.queryPurchases", tags,
                    MapsKt.mapOf(purchasedPair, new Pair("waiting", waitingDescriptions)), null, 17);
            // Only fully purchased items join the shared set; waiting ones are dropped after
            // logging.
            purchases.addAll(purchased);
        }
        // Runs whatever the response code was, so the follow-up step always receives the set,
        // possibly unchanged.
        ThreadHelper.INSTANCE.runOnDefaultThread(new RunnableDispatcher(4, google, purchases));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object create(ComponentContainer container) {
        switch(this.kind) {
            case 15:
                {
                    Context context = (Context) container.get(Context.class);
                    String value;
                    // The argument's field a picks the value: 4 gives targetSdkVersion, 5 gives
                    // minSdkVersion, 6 gives the device form factor, and anything else gives the
                    // installer package.
                    switch (((D3.b_2) this.argument).a) {
                        case 4:
                            {
                                ApplicationInfo applicationInfo = context.getApplicationInfo();
                                // A missing ApplicationInfo yields an empty string rather than a
                                // null value.
                                value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                                break;
                            }
                        case 5:
                            {
                                ApplicationInfo applicationInfo = context.getApplicationInfo();
                                value = applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
                                break;
                            }
                        case 6:
                            // Features are tested in order tv, watch, auto, embedded, and the
                            // first match wins; a phone or tablet with none of them yields "".
                            value = context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv"
                                    : context.getPackageManager().hasSystemFeature("android.hardware.type.watch")
                                    ? "watch"
                                    : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")
                                    ? "auto"
                                    : context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")
                                    ? "embedded" : "";
                            break;
                        default:
                            {
                                String installerPackageName = context.getPackageManager()
                                        .getInstallerPackageName(context.getPackageName());
                                // A null installer, for example for a sideloaded app, becomes "";
                                // otherwise the name passes through safeValue first.
                                value = installerPackageName != null ? FirebaseCommonRegistrar.safeValue(installerPackageName) : "";
                                break;
                            }
                    }
                    // The receiver string is paired with the computed value in the created object.
                    return new j4.a_2((String) this.receiver, value);
                }
            default:
                // Wraps another component's own factory so its creation shows up as a named system
                // trace section.
                String sessionName = (String)this.receiver;
                Component component = (Component)this.argument;

                try {
                    // endSection sits in finally so that a throwing factory still closes the
                    // section; Trace sections must stay balanced on the calling thread.
                    Trace.beginSection(sessionName);
                    return component.getFactory().create(container);
                } finally {
                    Trace.endSection();
                }
        }

    }

    @Override
    public void onComplete(Task task) {
        // Kind 7 hands the finished task to the sign-in launcher; any other kind passes the
        // captured Intent to the receiver's a.
        switch(this.kind) {
            case 7:
                GoogleSignInActivity.launchSignInIntent((GoogleSignInClient)this.receiver, (GoogleSignInActivity)this.argument, task);
                return;
            default:
                ((h4.f_2)this.receiver).a((Intent)this.argument);
                return;
        }
    }

    // Posts the open chat room parameters as JSON and parses the response
    @Override
    public H4.b_2 f(M4.c_2 accessToken) {
        // These segments are appended to the client's base URI by a1.k_2.d.
        String[] pathSegments = {"openchat/v1", "openchats"};
        N4.g_2 apiClient = ((J4.c_2) this.receiver).c;
        Uri uri = a1.k_2.d(apiClient.a, pathSegments);
        LinkedHashMap headers = N4.g_2.a(accessToken);
        K4.a_2 parameters = (K4.a_2) this.argument;
        String body;
        try {
            JSONObject object = new JSONObject();
            object.put("name", parameters.a);
            object.put("description", (String) parameters.c);
            object.put("creatorDisplayName", (String) parameters.d);
            object.put("category", ((R4.c_2) parameters.e).a);
            object.put("allowSearch", parameters.b);
            body = object.toString();
            // The JSON string is checked non-null before use.
            Intrinsics.checkNotNullExpressionValue(body, "{\n        JSONObject().a\u2026       }.toString()\n    }");
        } catch (JSONException e) {
            // A JSON failure still sends a request, with an empty object as its body.
            body = "{}";
        }
        N4.c_2 parser = N4.g_2.e;
        O4.a_2 httpClient = apiClient.b;
        // The bytes are encoded before the connection is made, so the length given to c matches
        // exactly what is written below.
        byte[] bytes = body.getBytes();
        HttpURLConnection connection = null;
        try {
            connection = httpClient.c(uri, bytes.length);
            O4.a_2.h(connection, headers);
            // The body is written and flushed after connect and before the response is read inside
            // O4.a_2.b.
            connection.connect();
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            return O4.a_2.b(connection, parser, httpClient.b);
        } catch (IOException e) {
            // I/O failures come back as a NETWORK_ERROR result instead of being thrown to the
            // caller.
            return H4.b_2.a(H4.c_2.NETWORK_ERROR, new LineApiError(e));
        } finally {
            // The connection stays null when c throws, so disconnect runs only on a connection
            // that was actually opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The argument is the application id and the receiver an optional config; work happens only
     * when the x1.a_2.b check on d1.d_2 returns false, and any Throwable is handed to x1.a_2.a
     * instead of escaping.
     */
    public void initializeSdkOnce() {
        String applicationId = (String)this.argument;
        if (!x1.a_2.b(d1.d_2.class)) {
            s1.u_2 config = (s1.u_2)this.receiver;

            try {
                // A null config counts as disabled.
                boolean enableInitialize = config != null && config.g;
                boolean platformCompatActivated = false;
                if (!x1.a_2.b(Z0.L_2.class)) {
                    try {
                        Z0.L_2.a.e();
                        // Stays false if its guard skips the check or the check throws, and a
                        // false value blocks initialization.
                        platformCompatActivated = Z0.L_2.g.a();
                    } catch (Throwable e) {
                        x1.a_2.a(e, Z0.L_2.class);
                    }
                }
                if (enableInitialize && platformCompatActivated) {
                    d1.d_2 initializer = d1.d_2.a;
                    if (!x1.a_2.b(initializer)) {
                        try {
                            // Runs the initialization only once per process
                            if (!d1.d_2.h) {
                                // The static flag is set before the task is submitted, so a later
                                // call in the same process skips the submission.
                                d1.d_2.h = true;
                                Z0.x_2.c().execute(new a1.v_2(applicationId, 1));
                            }
                        } catch (Throwable e) {
                            x1.a_2.a(e, initializer);
                        }
                    }
                }

            } catch (Throwable e) {
                x1.a_2.a(e, d1.d_2.class);
            }
        }

    }

    @Override
    public void run(IScope iScope) {
        // Forwards the scope, together with the captured transaction and listener, to a static
        // helper of the gesture listener.
        SentryGestureListener.a(iScope, (ITransaction)this.argument, (SentryGestureListener)this.receiver);
    }

    @Override
    public void accept(ITransaction iTransaction) {
        // The mirror image of run: here the transaction arrives and the scope was captured.
        SentryGestureListener.d((IScope)this.argument, iTransaction, (SentryGestureListener)this.receiver);
    }

    @Override
    public Object apply(Object obj) {
        // Runs inside a database callback, which supplies the open SQLiteDatabase.
        SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)obj;
        S1.i_2 store = (S1.i_2) this.receiver;
        S1.a_2 storeConfig = store.d;
        // The first query may return up to the whole cap for the requested priority.
        int maxEvents = storeConfig.b;
        L1.i_2 eventContext = (L1.i_2) this.argument;
        ArrayList events = store.f(sqLiteDatabase, eventContext, maxEvents);
        // Fill the remaining capacity with events of the other priorities
        for (I1.d_2 priority : I1.d_2.values()) {
            if (priority != eventContext.c) {
                // The remaining room is recomputed per priority and the loop stops once full. For
                // example, with a cap of 200 and 150 events found, the next priority is asked for
                // at most 50.
                int remaining = storeConfig.b - events.size();
                if (remaining <= 0) {
                    break;
                }
                I5.a_2 contextBuilder = L1.i_2.a();
                contextBuilder.t(eventContext.a);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                contextBuilder.d = priority;
                // The new context copies fields a and b from the original and differs only in
                // priority.
                contextBuilder.c = eventContext.b;
                events.addAll(store.f(sqLiteDatabase, contextBuilder.k(), remaining));
            }
        }
        HashMap metadataById = new HashMap<>();
        // Ids are numeric longs appended straight into the clause, for example "event_id IN
        // (3,7,9)", so no bind arguments are needed.
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int index = 0; index < events.size(); index++) {
            selection.append(((S1.b_2) events.get(index)).a);
            if (index < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        Cursor cursor = sqLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"},
                selection.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Metadata rows are grouped by event id so that each event is rebuilt once with
                // all its name/value pairs.
                Set metadata = (Set) metadataById.get(eventId);
                if (metadata == null) {
                    metadata = new HashSet<>();
                    metadataById.put(eventId, metadata);
                }
                metadata.add(new S1.h(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        // ListIterator.set swaps each event in place, keeping query order; events without metadata
        // rows stay as loaded.
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            S1.b_2 event = (S1.b_2) iterator.next();
            if (!metadataById.containsKey(event.a)) {
                continue;
            }
            C3.q_2 eventBuilder = event.c.c();
            long eventId = event.a;
            for (S1.h entry : (Set<S1.h>) metadataById.get(eventId)) {
                eventBuilder.a(entry.a, entry.b);
            }
            // The builder from the event's payload receives each metadata pair before being built
            // into the replacement payload.
            L1.h eventWithMetadata = eventBuilder.c();
            iterator.set(new S1.b_2(eventId, event.b, eventWithMetadata));
        }
        return events;
    }

    @Override
    public void accept(Object obj) {
        // Forwards the ANR hint, the captured options and the captured cache to a static cache
        // helper.
        SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions)this.argument;
        AnrV2Integration.AnrV2Hint hint = (AnrV2Integration.AnrV2Hint)obj;
        AndroidEnvelopeCache.h((AndroidEnvelopeCache)this.receiver, sentryAndroidOptions, hint);
    }

    @Override
    public Object evaluate() {
        // Kind 13 passes the captured UUID to SentryId.a; every other kind passes the captured
        // string to SentryId.c.
        switch(this.kind) {
            case 13:
                return SentryId.a((SentryId)this.receiver, (UUID)this.argument);
            default:
                String str = (String)this.argument;
                return SentryId.c((SentryId)this.receiver, str);
        }
    }

    @Override
    public void c(File file) {
        n1.c_2 slave = (n1.c_2)this.receiver;
        Intrinsics.checkNotNullParameter(slave, "$slave");
        Intrinsics.checkNotNullParameter(file, "file");
        // Both fields are assigned before h runs, so the runnable sees the new file and value;
        // with no runnable they are only stored.
        slave.g = (n1.b_2)this.argument;
        slave.f = file;
        Runnable a2 = slave.h;
        if (a2 != null) {
            a2.run();
        }

    }

    @Override
    public Object d() {
        switch (kind) {
            case 2:
                S1.i_2 store = (S1.i_2)((R1.j_2)this.receiver).c;
                Iterable listc = (Iterable)this.argument;
                // An empty id collection skips the database entirely.
                if (listc.iterator().hasNext()) {
                    // The id list is formatted by S1.i_2.j and concatenated into the DELETE
                    // statement.
                    String command = "DELETE FROM events WHERE _id in " + S1.i_2.j(listc);
                    SQLiteStatement mleStatement = store.a().compileStatement(command);
                    mleStatement.execute();
                }
                break;
            default:
                // For the default kind the argument maps a string key to an Integer count, and
                // each pair is reported to the receiver's store as dropped with INVALID_PAYLOD.
                R1.j_2 eventc = (R1.j_2)this.receiver;
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap)this.argument).entrySet()) {
                    long droppedCount = ((Integer)entry.getValue()).intValue();
                    ((S1.i_2)eventc.i).h(droppedCount, O1.c_2.INVALID_PAYLOD, (String)entry.getKey());
                }
        }

        // Both branches return null; callers get nothing back from this callback.
        return null;
    }

    @Override
    public Object then(Task task) {
        h4.i_2 taskCache = (h4.i_2)this.receiver;
        String string = (String)this.argument;
        // The removal locks the cache object itself, so other code touching the same ArrayMap,
        // which is not thread-safe, must lock it too.
        synchronized(taskCache) {
            ArrayMap cacheMap = (ArrayMap)taskCache.b;
            cacheMap.remove(string);
            // The same task is returned unchanged, so the chain carries on with its original
            // result once the cache entry keyed by the argument is dropped.
            return task;
        }
    }
}

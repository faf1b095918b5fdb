/*
 * Receives the outcome of one of two push fetch operations, and caseIndex picks which one. Index 0
 * treats the pair as a Result and nullable PushSettings. Any other index treats the pair as a
 * Result and a String token. Each branch logs both values at INFO level with a CALLBACK tag and
 * records an event through firebase.logEvent with the stored context. It then posts the caller's
 * callback to the UI thread, carrying the same result and value.
 */
package push.firebase.callbacks;

import android.content.Context;

import app.dispatch.ApiTask;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.push.PushSettings;
import com.fenvozo.push.firebase.Firebase;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FetchSettingsOrTokenCallback extends Lambda implements Function2 {

    /**
     * These are set once in the constructor. callback is never invoked directly here; it is only
     * handed to a task run on the UI thread.
     */
    public final Function2 callback; public final int caseIndex; public final Firebase firebase; public final Context context;
    public FetchSettingsOrTokenCallback(Firebase firebase, Context context, Function2 callback, int caseIndex) {
        super(2);
        this.caseIndex = caseIndex;
        this.firebase = firebase;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object result, Object value) {
        // The index must match the value's real type, because the casts below are unchecked;
        // passing a String with index 0 fails with ClassCastException.
        switch (caseIndex) {
            case 0:
                Result fetchSettingsResult = (Result) result;
                PushSettings settings = (PushSettings) value;
                Intrinsics.checkNotNullParameter(fetchSettingsResult, "result");
                // A null settings value is logged as a null entry, not skipped, so the trace
                // always has both keys.
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Firebase.fetchPushSettings", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", fetchSettingsResult.toJSONObject()), new Pair("settings", settings != null ? settings.toJSONObject() : null)), null, 16);
                firebase.logEvent(context, "Push.fetchPushSettings", fetchSettingsResult, null);
                // The callback runs after logging and event recording, on the UI thread instead of
                // the thread that delivered the fetch result.
                ThreadHelper.INSTANCE.runOnUiThread(new SettingsCallbackTask(callback, fetchSettingsResult, settings, 0));
                return kotlin.Unit.INSTANCE;

            default:
                Result fetchTokenResult = (Result) result;
                String token = (String) value;
                Intrinsics.checkNotNullParameter(fetchTokenResult, "result");
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Firebase.fetchToken", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", fetchTokenResult.toJSONObject()), new Pair("token", token)), null, 16);
                firebase.logEvent(context, "Push.fetchToken", fetchTokenResult, null);
                // The token path wraps the callback, result and token in an ApiTask with selector
                // 7, also posted to the UI thread.
                ThreadHelper.INSTANCE.runOnUiThread(new ApiTask(7, callback, fetchTokenResult, token));
                return kotlin.Unit.INSTANCE;
        }
    }
}

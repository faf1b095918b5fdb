/*
 * Receives one Result, logs it, and forwards it to a stored callback on the UI thread. The mode
 * chooses which operation the result belongs to: 0 and 1 are purchase-start results, 2 is
 * voided-purchase handling, and any other value is initialization. Each path sends the result
 * through Google.sendLog under a matching event name and writes an INFO trace tagged CALLBACK. At
 * the end, each path posts a ResultCallbackRunnable with a mode of its own, from 0 to 3.
 */
package app.dispatch;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.google.Google;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class GoogleResultDispatcher extends Lambda implements Function1 {

    /**
     * Fixed at construction and never changed; for example, mode 5 falls to the default branch and
     * is logged as "IAP.initialize".
     */
    public final int mode;

    public final Google google;

    public final Function1 callback;

    public GoogleResultDispatcher(
            Google google,
            Function1 callback,
            int mode) {
        super(1);
        this.mode = mode;
        this.google = google;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        // Every branch casts the argument to Result, so a value of another type throws
        // ClassCastException, and a null value fails checkNotNullParameter before anything is
        // logged or dispatched.
        switch (this.mode) {
            case 0: {
                Result result = (Result) value;
                Intrinsics.checkNotNullParameter(result, "result");
                // The Google wrapper must still have a non-null activity when the result arrives;
                // only its application context, not the activity itself, is passed to sendLog.
                Context applicationContext = this.google.getActivity().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                Google.sendLog(applicationContext, "IAP.startPurchase", result, null, null);
                Logger.traceWithDefaults(
                        Logger.INSTANCE,
                        LogLevel.INFO,
                        "Google.startPurchase",
                        CollectionsKt.arrayListOf(
                                LogTag.CALLBACK),
                        MapsKt.mapOf(new Pair("result", result.toJSONObject())),
                        null,
                        16);
                // The callback is posted to the UI thread rather than called directly, so it runs
                // on the main thread whichever thread delivered the result.
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(this.callback, result, 0));
                break;
            }
            // Same steps and event names as mode 0; only the mode given to the runnable differs, 1
            // instead of 0.
            case 1: {
                Result result = (Result) value;
                Intrinsics.checkNotNullParameter(result, "result");
                Context applicationContext = this.google.getActivity().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                Google.sendLog(applicationContext, "IAP.startPurchase", result, null, null);
                Logger.traceWithDefaults(
                        Logger.INSTANCE,
                        LogLevel.INFO,
                        "Google.startPurchase",
                        CollectionsKt.arrayListOf(LogTag.CALLBACK),
                        MapsKt.mapOf(new Pair("result", result.toJSONObject())),
                        null,
                        16);
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(this.callback, result, 1));
                break;
            }
            case 2: {
                Result result = (Result) value;
                Intrinsics.checkNotNullParameter(result, "result");
                Logger logger = Logger.INSTANCE;
                LogLevel logLevel = LogLevel.INFO;
                LogTag[] tags = {LogTag.CALLBACK};
                // The result of getClass is discarded; the call just throws NullPointerException
                // if google is null, before the trace is written.
                this.google.getClass();
                // This path writes the trace before calling sendLog, the reverse of the order used
                // by the other branches.
                Logger.traceWithDefaults(
                        logger,
                        logLevel,
                        "Google.handleVoidedPurchases",
                        CollectionsKt.arrayListOf(tags),
                        MapsKt.mapOf(new Pair("result", result.toJSONObject())),
                        null,
                        16);
                Context applicationContext = this.google.getActivity().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                Google.sendLog(applicationContext, "IAP.handleVoidedPurchases", result, null, null);
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(this.callback, result, 2));
                break;
            }
            // Covers every mode other than 0, 1 and 2, negative values included, and treats the
            // result as an initialization result.
            default: {
                Result result = (Result) value;
                Intrinsics.checkNotNullParameter(result, "result");
                Context applicationContext = this.google.getActivity().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                Google.sendLog(applicationContext, "IAP.initialize", result, null, null);
                Logger.traceWithDefaults(
                        Logger.INSTANCE,
                        LogLevel.INFO,
                        "Google.initialize",
                        CollectionsKt.arrayListOf(LogTag.CALLBACK),
                        MapsKt.mapOf(new Pair("result", result.toJSONObject())),
                        null,
                        16);
                // The runnable gets mode 3 even though this branch catches all remaining
                // dispatcher modes.
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(this.callback, result, 3));
                break;
            }
        }
        // Always returns Unit once the callback has been posted; the callback's own return value
        // never reaches the caller.
        return Unit.INSTANCE;
    }
}

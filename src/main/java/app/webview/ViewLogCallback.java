/*
 * Handles the end of a view flow for one of several view kinds: it takes a Result, a user info map
 * and a JSON array of view logs, records them, and passes the result on to a finish callback. Each
 * branch checks its three arguments for null. It writes an INFO trace tagged as a callback,
 * holding the result as JSON and the user info. It reports a view event through ViewUI under the
 * kind's name, using the application context. Finally it wraps the finish callback, result and map
 * in a ResultCallbackInvoker with a kind code and hands that to ThreadHelper.runOnUiThread.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.view.ViewUI;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ViewLogCallback extends Lambda implements Function3 {
    // 0: community, 1: coupon, 2: customer support, other: news
    public final int kind;
    /**
     * Only its application context is used, for the trace-free view event report; the activity
     * object itself is not otherwise touched.
     */
    public final Activity activity;
    /**
     * Not called directly from invoke; it is passed on inside the task given to runOnUiThread,
     * together with the result and user info.
     */
    public final Function2 finishCallback;

    public ViewLogCallback(int kind, Activity activity, Function2 finishCallback) {
        // The arity passed to Lambda matches the three parameters of invoke.
        super(3);
        this.kind = kind;
        this.activity = activity;
        this.finishCallback = finishCallback;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Unit is returned in every branch, as a Kotlin function with no value must.
        Unit unit = Unit.INSTANCE;
        Function2 function2 = this.finishCallback;
        ThreadHelper threadHelper = ThreadHelper.INSTANCE;
        Context context = this.activity;
        switch (this.kind) {
            case 0: {
                Result result = (Result) obj;
                Map map = (Map) obj2;
                JSONArray viewLogs = (JSONArray) obj3;
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(map, "userInfo");
                Intrinsics.checkNotNullParameter(viewLogs, "viewLogs");
                // The trace holds the result converted to JSON under result and the user info map
                // as given under user_info.
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "ViewUI.community", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("user_info", map)}), null, 16);
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // The view event is reported before the finish callback task is handed over, in
                // this branch and the next two.
                ViewUI.logViewEvent(applicationContext, "ViewUI.community", result, viewLogs, null, null, null);
                // Each branch passes its own code to ResultCallbackInvoker: 0 here, then 2, 3 and
                // 5 in the others.
                threadHelper.runOnUiThread(new ResultCallbackInvoker(function2, result, map, 0));
                return unit;
            }
            case 1: {
                Result result = (Result) obj;
                Map map = (Map) obj2;
                JSONArray viewLogs = (JSONArray) obj3;
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(map, "userInfo");
                Intrinsics.checkNotNullParameter(viewLogs, "viewLogs");
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "ViewUI.coupon", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("user_info", map)}), null, 16);
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                ViewUI.logViewEvent(applicationContext, "ViewUI.coupon", result, viewLogs, null, null, null);
                threadHelper.runOnUiThread(new ResultCallbackInvoker(function2, result, map, 2));
                return unit;
            }
            case 2: {
                Result result = (Result) obj;
                Map map = (Map) obj2;
                JSONArray viewLogs = (JSONArray) obj3;
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(map, "userInfo");
                Intrinsics.checkNotNullParameter(viewLogs, "viewLogs");
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "ViewUI.customerSupport", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("user_info", map)}), null, 16);
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                ViewUI.logViewEvent(applicationContext, "ViewUI.customerSupport", result, viewLogs, null, null, null);
                threadHelper.runOnUiThread(new ResultCallbackInvoker(function2, result, map, 3));
                return unit;
            }
            // Any kind other than 0, 1 and 2 lands here; unlike the other branches, it reports the
            // view event before writing the trace.
            default: {
                Result result = (Result) obj;
                Map map = (Map) obj2;
                JSONArray viewLogs = (JSONArray) obj3;
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(map, "userInfo");
                Intrinsics.checkNotNullParameter(viewLogs, "viewLogs");
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                ViewUI.logViewEvent(applicationContext, "ViewUI.news", result, viewLogs, null, null, null);
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "ViewUI.news", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("user_info", map)}), null, 16);
                threadHelper.runOnUiThread(new ResultCallbackInvoker(function2, result, map, 5));
                return unit;
            }
        }
    }
}

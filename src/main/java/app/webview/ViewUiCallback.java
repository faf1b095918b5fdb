/*
 * Three-argument callback for a Result, a userInfo Map and a viewLogs JSONArray. The branch picked
 * by mode rejects null arguments, passes viewLogs and the stored argument to ViewUI.logViewEvent
 * with the activity's application context, writes an INFO trace tagged CALLBACK with the result
 * JSON and user info, and posts a ResultCallbackInvoker holding callback, result and map to the UI
 * thread. viewLogs goes only to logViewEvent, never to the trace or the callback.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.view.ViewRequest;
import com.fenvozo.view.ViewUI;

import java.util.Map;

import org.json.JSONArray;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

// Result callback for ViewUI: mode 0 is community, 1 is load, anything else is popup.
public final class ViewUiCallback extends Lambda implements Function3 {
    public final int mode;
    public final Activity activity;
    public final Function2 callback;
    /**
     * Its runtime type must fit the mode: String for mode 0, ViewRequest for mode 1, Integer
     * otherwise; a mismatch throws ClassCastException only when invoke runs, and null passes every
     * cast.
     */
    public final Object argument;

    public ViewUiCallback(Activity activity, Object argument, Function2 callback, int mode) {
        // Arity 3 for the Kotlin Lambda base, matching invoke's three arguments.
        super(3);
        this.mode = mode;
        this.activity = activity;
        this.argument = argument;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.mode) {
            case 0:
                Result result = (Result) obj;
                Map map = (Map) obj2;
                JSONArray jSONArray = (JSONArray) obj3;
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(map, "userInfo");
                Intrinsics.checkNotNullParameter(jSONArray, "viewLogs");
                Function3 function3 = ViewUI.pendingCallback;
                Context applicationContext = this.activity.getApplicationContext();
                // Throws if getApplicationContext returned null, before anything is logged in this
                // branch.
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // In mode 0 the argument fills the String slot, and the Integer and ViewRequest
                // slots stay null.
                ViewUI.logViewEvent(applicationContext, "ViewUI.community", result, jSONArray, (Integer) null, (String) this.argument, (ViewRequest) null);
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "ViewUI.community", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject()), new Pair("user_info", map)), null, 16);
                // The callback runs later on the UI thread, after both log calls; the trailing
                // code is 1 here, 4 for mode 1 and 6 otherwise.
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackInvoker(this.callback, result, map, 1));
                return Unit.INSTANCE;
            case 1:
                Result result2 = (Result) obj;
                Map map2 = (Map) obj2;
                JSONArray jSONArray2 = (JSONArray) obj3;
                Intrinsics.checkNotNullParameter(result2, "result");
                Intrinsics.checkNotNullParameter(map2, "userInfo");
                Intrinsics.checkNotNullParameter(jSONArray2, "viewLogs");
                // Mode 1 writes the trace before logViewEvent, the reverse of the other branches,
                // so the trace is recorded even if the context check or logViewEvent throws.
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "ViewUI.load", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result2.toJSONObject()), new Pair("user_info", map2)), null, 16);
                Function3 function32 = ViewUI.pendingCallback;
                Context applicationContext2 = this.activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                // Here the argument fills the ViewRequest slot, leaving the Integer and String
                // slots null.
                ViewUI.logViewEvent(applicationContext2, "ViewUI.load", result2, jSONArray2, (Integer) null, (String) null, (ViewRequest) this.argument);
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackInvoker(this.callback, result2, map2, 4));
                return Unit.INSTANCE;
            default:
                Result result3 = (Result) obj;
                Map map3 = (Map) obj2;
                JSONArray jSONArray3 = (JSONArray) obj3;
                Intrinsics.checkNotNullParameter(result3, "result");
                Intrinsics.checkNotNullParameter(map3, "userInfo");
                Intrinsics.checkNotNullParameter(jSONArray3, "viewLogs");
                Function3 function33 = ViewUI.pendingCallback;
                Context applicationContext3 = this.activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext3, "getApplicationContext(...)");
                // Here the argument fills the Integer slot; any mode other than 0 or 1 reaches
                // this branch.
                ViewUI.logViewEvent(applicationContext3, "ViewUI.popup", result3, jSONArray3, (Integer) this.argument, (String) null, (ViewRequest) null);
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "ViewUI.popup", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result3.toJSONObject()), new Pair("user_info", map3)), null, 16);
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackInvoker(this.callback, result3, map3, 6));
                return Unit.INSTANCE;
        }
    }
}

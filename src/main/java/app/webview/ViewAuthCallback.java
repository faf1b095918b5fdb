/*
 * A one-argument callback for view and member-auth results tied to an Activity: it logs the
 * result, then passes it to the caller's function on the UI thread. kind 0 handles opening an
 * external browser, and any other value handles auth initialization. Both branches log with the
 * activity's application context and post a ResultCallbackRunnable, using 5 for the browser branch
 * and 7 for initialization.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;

import app.dispatch.ResultCallbackRunnable;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.member.auth.Auth;
import com.fenvozo.view.ViewUI;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ViewAuthCallback extends Lambda implements Function1 {
    public final int kind;
    public final Activity $activity;
    public final Function1 $callback;

    public ViewAuthCallback(Activity activity, Function1 function1, int kind) {
        super(1);
        this.kind = kind;
        this.$activity = activity;
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Function1 callback = this.$callback;
        ThreadHelper threadHelper = ThreadHelper.INSTANCE;
        // The Activity is used here only as a Context, and only its application context reaches
        // the log calls.
        Context context = this.$activity;
        switch (this.kind) {
            case 0: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // The view event is logged with an empty JSON array and null extras, so only the
                // result itself is recorded.
                ViewUI.logViewEvent(applicationContext, "ViewUI.openExternalBrowser", result, new JSONArray(), null, null, null);
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "ViewUI.openExternalBrowser", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
                threadHelper.runOnUiThread(new ResultCallbackRunnable(callback, result, 5));
                return unit;
            }
            default: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                // In this flow the result is logged before Auth.addLogEvent sees it, the reverse of the
                // order in case 0.
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "MemberAuth.initialize", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // Here the sixth argument is true, while the withdrawal calls in
                // MemberActionCallback pass false in that position.
                Auth.addLogEvent(applicationContext, "initialize", result, null, null, true, null, null, null, null, null);
                // The caller's function runs only through this posted runnable, after both log
                // calls have returned.
                threadHelper.runOnUiThread(new ResultCallbackRunnable(callback, result, 7));
                return unit;
            }
        }
    }
}

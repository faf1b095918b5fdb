/*
 * Two-argument callback for a Result and a List. The branch picked by mode rejects null arguments,
 * writes an INFO trace tagged CALLBACK, logs the result through View or TermsOfService, then posts
 * a ResultListReporter holding callback, result and list to the UI thread. In each branch logging
 * comes before the report is posted, and invoke returns Unit.
 */
package app.webview;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.member.auth.termsofservice.TermsOfService;
import com.fenvozo.view.View;

import java.util.List;

import app.dispatch.ResultListReporter;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

// Result callback: mode 0 is news fetch, 1 is terms fetch, anything else is terms fetch for register.
public final class NewsTermsCallback extends Lambda implements Function2 {
    /**
     * Fixed at construction; any value other than 0 or 1, such as 2 or -1, takes the default
     * branch.
     */
    public final int mode;
    public final Function2 callback;

    public final Context context;

    /**
     * Arity 2 for the Kotlin Lambda base, matching the two arguments invoke takes.
     */
    public NewsTermsCallback(Context context, Function2 callback, int mode) {
        super(2);
        this.mode = mode;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Result result = (Result) obj;
                List list = (List) obj2;
                // Casts come first: a wrong argument type throws ClassCastException before these
                // checks, while a null passes the cast and is then rejected by
                // checkNotNullParameter.
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(list, "list");
                // Mode 0 traces the list itself, whereas the other branches trace only
                // TermsOfService.getSequences of it.
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "View.fetchNews", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject()), new Pair("list", list)), null, 16);
                View.logPopupResult(this.context, "View.fetchNews", 0, result);
                // The callback is not called here; it is wrapped with trailing code 1 (3 and 4 in
                // the other branches) and run through ThreadHelper's UI-thread runner.
                ThreadHelper.INSTANCE.runOnUiThread(new ResultListReporter(this.callback, result, list, 1));
                return Unit.INSTANCE;
            case 1:
                Result result2 = (Result) obj;
                List list2 = (List) obj2;
                Intrinsics.checkNotNullParameter(result2, "result");
                Intrinsics.checkNotNullParameter(list2, "list");
                Logger logger = Logger.INSTANCE;
                Logger.traceWithDefaults(logger, LogLevel.INFO, "MemberTermsOfService.fetch", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result2.toJSONObject()), new Pair("terms_of_service_list", TermsOfService.getSequences(list2))), null, 16);
                TermsOfService.logResult(this.context, "TermsOfService.fetch", result2);
                ThreadHelper.INSTANCE.runOnUiThread(new ResultListReporter(this.callback, result2, list2, 3));
                return Unit.INSTANCE;
            default:
                Result result3 = (Result) obj;
                List list3 = (List) obj2;
                Intrinsics.checkNotNullParameter(result3, "result");
                Intrinsics.checkNotNullParameter(list3, "list");
                Logger logger2 = Logger.INSTANCE;
                Logger.traceWithDefaults(logger2, LogLevel.INFO, "MemberTermsOfService.fetchForRegister", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result3.toJSONObject()), new Pair("terms_of_service_list", TermsOfService.getSequences(list3))), null, 16);
                TermsOfService.logResult(this.context, "TermsOfService.fetchForRegister", result3);
                ThreadHelper.INSTANCE.runOnUiThread(new ResultListReporter(this.callback, result3, list3, 4));
                return Unit.INSTANCE;
        }
    }
}

/*
 * A one-argument callback that receives the Result of a member or view operation, records it, and
 * hands it to the caller's function on the UI thread. kind picks the operation: 0 for coupon use,
 * 1 for withdrawal, 2 for saving terms of service, and any other value for cancelling a
 * withdrawal. Each branch checks that the result is not null, traces it at INFO with a CALLBACK
 * tag and the result as JSON, and sends it to that operation's event log. It then posts a
 * ResultCallbackRunnable carrying a constant fixed for that branch.
 */
package app.webview;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.member.auth.Auth;
import com.fenvozo.member.auth.termsofservice.TermsOfService;
import com.fenvozo.view.View;

import app.dispatch.ResultCallbackRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class MemberActionCallback extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke; every value above 2 takes the cancel-withdrawal path.
     */
    public final int kind;
    public final Context $context;
    /**
     * The caller's function is never called directly here, only through the ResultCallbackRunnable
     * posted to the UI thread.
     */
    public final Function1 $callback;

    public MemberActionCallback(Context context, Function1 function1, int kind) {
        super(1);
        this.kind = kind;
        this.$context = context;
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        Context context = this.$context;
        Unit unit = Unit.INSTANCE;
        Function1 function1 = this.$callback;
        ThreadHelper threadHelper = ThreadHelper.INSTANCE;
        // The cast comes before the null check, so an argument that is not a Result fails with
        // ClassCastException before the check runs.
        Result result = (Result) obj;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(result, "result");
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "View.useCoupon", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
                // The popup result is logged after the trace and before the post, so both log
                // entries are written ahead of the caller's function.
                View.logPopupResult(context, "View.useCoupon", null, result);
                // Each branch passes its own constant to ResultCallbackRunnable (6, 10, 12 or 16),
                // and a branch must keep the constant it has.
                threadHelper.runOnUiThread(new ResultCallbackRunnable(function1, result, 6));
                return unit;
            case 1: {
                Intrinsics.checkNotNullParameter(result, "result");
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "MemberAuth.withdraw", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
                // Withdraw and cancelWithdrawal pass identical extra arguments to Auth.addLogEvent and
                // differ only in the name.
                Auth.addLogEvent(this.$context, "Auth.withdraw", result, null, null, false, null, null, null, null, null);
                threadHelper.runOnUiThread(new ResultCallbackRunnable(function1, result, 10));
                return unit;
            }
            case 2:
                Intrinsics.checkNotNullParameter(result, "result");
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "MemberTermsOfService.save", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
                // Terms-of-service results go to TermsOfService.logResult rather than to
                // Auth.addLogEvent, which the two withdrawal branches use.
                TermsOfService.logResult(context, "TermsOfService.save", result);
                threadHelper.runOnUiThread(new ResultCallbackRunnable(function1, result, 12));
                return unit;
            default: {
                Intrinsics.checkNotNullParameter(result, "result");
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "MemberAuth.cancelWithdrawal", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
                Auth.addLogEvent(this.$context, "Auth.cancelWithdrawal", result, null, null, false, null, null, null, null, null);
                threadHelper.runOnUiThread(new ResultCallbackRunnable(function1, result, 16));
                return unit;
            }
        }
    }
}

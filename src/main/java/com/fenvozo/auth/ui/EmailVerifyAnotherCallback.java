/*
 * Receives the outcome of a request to verify another email, together with an optional session
 * string. It records a log event and an info trace that hold the result as JSON and the session.
 * It then posts a ResultWithHeadersAction to the UI thread, carrying the stored callback, the
 * result and the session map.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

public final class EmailVerifyAnotherCallback extends Lambda<Unit> implements Function2<Result, String, Unit> {
    public final Function1<? super Result, Unit> $callback;
    public final Context $context;

    public EmailVerifyAnotherCallback(Context context, Function1<? super Result, Unit> function1) {
        super(2);
        this.$context = context;
        this.$callback = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Result result, String str) {
        handle(result, str);
        return Unit.INSTANCE;
    }

    public final void handle(Result result, String str) {
        Intrinsics.checkNotNullParameter(result, "result");
        Email.INSTANCE.addLogEvent(this.$context, "Email.verifyAnother", result);
        Logger logger = Logger.INSTANCE;
        LogLevel logLevel = LogLevel.INFO;
        ArrayList tags = CollectionsKt.arrayListOf(LogTag.CALLBACK);
        JSONObject resultJson = result.toJSONObject();
        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair<>("result", resultJson);
        pairs[1] = new Pair<>("session", str);
        Logger.traceWithDefaults(logger, logLevel, "Email.verifyAnother", tags, MapsKt.mapOf(pairs), null, 16);
        // params stays null when no session came back, so the action gets null rather than an
        // empty map. Otherwise it holds exactly one entry, session mapped to the given string.
        Map params = null;
        if (str != null) {
            params = MapsKt.mapOf(new Pair("session", str));
        }
        // The callback is not called directly but handed to the UI thread helper, and only after
        // the logging above.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultWithHeadersAction(this.$callback, result, params));
    }
}

/*
 * Three-argument listener for the VTCO link flow that takes a Result, an AccessToken and a map. It
 * logs the result under the fixed provider code "VTCO", both as an AuthUI log event and as a
 * CALLBACK trace. It then posts the stored callback to the UI thread through UiResultDispatcher,
 * with the Result alone.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.ArrayList;
import java.util.Map;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthUIVtcoCallback extends Lambda<Unit> implements Function3<Object, Object, Object, Unit> {
    public final Context context;
    public final Function1 callback;

    public AuthUIVtcoCallback(Context context, Function1 callback) {
        super(3);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object resultArg, Object tokenArg, Object mapArg) {
        Result result = (Result) resultArg;
        AccessToken accessToken = (AccessToken) tokenArg;
        Map map = (Map) mapArg;
        Intrinsics.checkNotNullParameter(result, "result");
        // A null third argument throws here, before any logging or callback happens.
        Intrinsics.checkNotNullParameter(map, "<anonymous parameter 2>");
        AuthUI.INSTANCE.addLogEvent(context, "AuthUI.link", result, "VTCO");
        Logger logger = Logger.INSTANCE;
        ArrayList tagsOf = CollectionsKt.arrayListOf(LogTag.CALLBACK, "VTCOFragment.listener");
        Map mapOf = MapsKt.mapOf(new Pair[] {
                new Pair("result", result.toJSONObject()),
                new Pair("provider_code", "VTCO")
        });
        // Unlike AuthUILinkCallback, no log level is passed, so the trace uses whatever level
        // traceWithDefaults applies when it gets null.
        Logger.traceWithDefaults(logger, null, "AuthUI.link", tagsOf, mapOf, null, 17);
        ThreadHelper.INSTANCE.runOnUiThread(new UiResultDispatcher(callback, result));
        return Unit.INSTANCE;
    }
}

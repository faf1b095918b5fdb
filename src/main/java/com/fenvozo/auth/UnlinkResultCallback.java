/*
 * Final handler for an unlink result. It records a User.unlink log event with the provider code
 * using the application context, and traces the result at INFO under the user's tag plus
 * ".unlink". It then posts the result to the caller's function on the UI thread through
 * DeliverUnlinkResultAction. UnlinkResultForwarder feeds results to it.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class UnlinkResultCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;
    public final Context context;
    public final Provider provider;
    public final User user;

    public UnlinkResultCallback(User user, Context context, Provider provider, Function1 function1) {
        super(1);
        this.user = user;
        this.context = context;
        this.provider = provider;
        this.callback = function1;
    }

    @Override
    public final Unit invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "result");
        User user = this.user;
        // The log event uses the application context rather than the stored context itself; the
        // check throws if it is null.
        Context applicationContext = this.context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        user.addLogEvent(applicationContext, "User.unlink", result, this.provider.getProviderCode(), null, null, null);
        Logger logger = Logger.INSTANCE;
        LogLevel logLevel = LogLevel.INFO;
        String tag = this.user.getTag();
        // The trace name is built from the user's tag; for example, a tag of "User" gives
        // "User.unlink".
        Logger.traceWithDefaults(logger, logLevel, tag + ".unlink", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new DeliverUnlinkResultAction(this.callback, result));
        return Unit.INSTANCE;
    }
}

/*
 * Result handler for the manage-devices flow. It logs an analytics event and an INFO callback
 * trace for the result, then posts the wrapped callback to the UI thread with that same result,
 * whether success or failure.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ManageDevicesResultHandler3 extends Lambda<Unit> implements Function1<Result, Unit> {
    public final Fragment fragment;
    public final Function1<Result, Unit> callback;

    public ManageDevicesResultHandler3(Fragment fragment, Function1<Result, Unit> callback) {
        super(1);
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override public Unit invoke(Result result) {
        Intrinsics.checkNotNullParameter(result, "result");

        // requireContext throws IllegalStateException when the fragment has no context. The
        // handler must therefore run while the fragment is attached; otherwise nothing after this
        // line runs, including the callback.
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        AuthUI.INSTANCE.addLogEvent(context, "AuthUI.manageDevices", result);

        Logger.traceWithDefaults(
                Logger.INSTANCE,
                LogLevel.INFO,
                "AuthUI.manageDevices",
                CollectionsKt.arrayListOf(LogTag.CALLBACK),
                MapsKt.mapOf(new Pair("result", result.toJSONObject())),
                null,
                16
        );

        // The callback receives the original result unchanged.
        ThreadHelper.INSTANCE.runOnUiThread(new InvokeCallbackTask2(callback, result));
        return Unit.INSTANCE;
    }
}

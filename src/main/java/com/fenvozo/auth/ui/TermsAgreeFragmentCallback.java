/*
 * Fragment-bound version of the register-game terms handler: given a Result and the agreed terms
 * list, it logs a TermsOfServiceUI event for the provider and traces the result JSON and the terms
 * sequence list at INFO. It then posts the caller's callback on the UI thread through
 * ListCallbackInvoker.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class TermsAgreeFragmentCallback extends Lambda<Unit> implements Function2<Object, Object, Unit>
{
    public final Fragment fragment;
    public final Provider provider;
    public final Function2 callback;

    public TermsAgreeFragmentCallback(
        final Fragment fragment, final Provider provider, final Function2 callback
    )
    {
        super(2);
        this.fragment = fragment;
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(final Object p1, final Object p2)
    {
        Result result = (Result) p1;
        List list = (List) p2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        // requireContext throws if the fragment is not attached, so an invoke after detachment
        // fails here before any logging or callback.
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        TermsOfServiceUI.INSTANCE.addLogEvent(context,
            "TermsOfServiceUI.agreeForRegisterGame",
            result,
            provider);
        // Both the trace name and the event name use agreeForRegisterGame, so entries from this
        // handler and from the activity variant carry the same labels.
        Logger.traceWithDefaults(Logger.INSTANCE,
            LogLevel.INFO,
            TermsOfServiceUI.getTag() + ".agreeForRegisterGame",
            CollectionsKt.arrayListOf(LogTag.CALLBACK),
            MapsKt.mapOf(
                new Pair("result", result.toJSONObject()),
                new Pair("terms_of_service_list",
                    TermsOfServiceUI.INSTANCE.getTermsSeqList(list)
                )
            ),
            null,
            16);
        ThreadHelper.INSTANCE.runOnUiThread(new ListCallbackInvoker(callback, result, list));
        return Unit.INSTANCE;
    }
}

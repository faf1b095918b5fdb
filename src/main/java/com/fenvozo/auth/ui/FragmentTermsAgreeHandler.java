/*
 * Handles the outcome of a terms-of-service agreement for registration started from a fragment. It
 * records a log event and an INFO trace with the result and the terms list, then hands both to the
 * stored callback on the UI thread. The logging runs on whichever thread invoked this handler;
 * only the callback is moved to the UI thread.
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

public final class FragmentTermsAgreeHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Fragment fragment;
    public final Provider provider;
    public final Function2 callback;

    public FragmentTermsAgreeHandler(Fragment fragment, Provider provider, Function2 function2) {
        super(2);
        this.fragment = fragment;
        this.provider = provider;
        this.callback = function2;
    }

    @Override
    public final Unit invoke(Object object, Object object2) {
        Result result = (Result) object;
        List list = (List) object2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        TermsOfServiceUI termsOfServiceUI = TermsOfServiceUI.INSTANCE;
        // requireContext throws if the fragment is no longer attached, so a late result fails here
        // before any logging or callback.
        Context requireContext = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        termsOfServiceUI.addLogEvent(requireContext, "TermsOfServiceUI.agreeForRegister", result, this.provider);
        // The trace records the terms through getTermsSeqList instead of the raw list objects.
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, TermsOfServiceUI.INSTANCE.getTag() + ".agreeForRegister", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("terms_of_service_list", termsOfServiceUI.getTermsSeqList(list))}), null, 16);
        // The same list instance that came in reaches the callback through TermsCallbackRunnable.
        ThreadHelper.INSTANCE.runOnUiThread(new TermsCallbackRunnable(this.callback, result, list));
        return Unit.INSTANCE;
    }
}

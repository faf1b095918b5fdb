/*
 * Second step of the terms-of-use fetch, which receives the terms returned for registration and
 * traces the result together with the list fetched first. It then hands both lists to
 * FilterTermsAction on the UI thread, and that action keeps only the terms whose sequence appears
 * in the first list.
 */
package com.fenvozo.auth;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;

import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FetchTermsInternalCallback extends Lambda implements Function2 {
    /**
     * Holds the list from the earlier fetchTermsOfUse reply, against which FilterTermsAction tests
     * each term's sequence.
     */
    public final List requestedTerms;
    public final FetchTermsListener callback;

    public FetchTermsInternalCallback(List requestedTerms, FetchTermsListener callback) {
        super(2);
        this.requestedTerms = requestedTerms;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object termsArg) {
        Result result = (Result) resultArg;
        List terms = (List) termsArg;
        Intrinsics.checkNotNullParameter(result, "internalResult");
        Intrinsics.checkNotNullParameter(terms, "terms");
        Logger.traceWithDefaults(Logger.INSTANCE, null, "TermsOfService.fetchTermsOfUseInternal", CollectionsKt.arrayListOf("fetchTermsOfUse"), MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("terms_of_service_list", this.requestedTerms)}), null, 17);
        // The fetched terms come first and the earlier list last, matching the parameter order of
        // FilterTermsAction's constructor.
        ThreadHelper.INSTANCE.runOnUiThread(new FilterTermsAction(terms, this.callback, result, this.requestedTerms));
        return Unit.INSTANCE;
    }
}

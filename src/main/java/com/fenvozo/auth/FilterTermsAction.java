/*
 * UI-thread task that ends the terms-of-use chain. It keeps only the terms whose sequence is in
 * the requested list and passes them to the listener along with the result.
 */
package com.fenvozo.auth;

import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.base.result.Result;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FilterTermsAction extends Lambda implements Function0 {
    public final Result result;
    public final FetchTermsListener callback;
    public final List allTerms;
    public final List requestedSequences;

    public FilterTermsAction(List allTerms, FetchTermsListener callback, Result result, List requestedSequences) {
        super(0);
        this.allTerms = allTerms;
        this.callback = callback;
        this.result = result;
        this.requestedSequences = requestedSequences;
    }

    @Override
    public final Object invoke() {
        Iterable<TermsOfServiceData> iterable = this.allTerms;
        ArrayList arrayList = new ArrayList();
        // The order of allTerms is kept and terms whose sequence is absent are dropped, so an
        // empty requested list gives an empty result. For example, requested sequences [2, 5]
        // applied to terms with sequences 1, 2 and 3 keep only the term with 2.
        for (TermsOfServiceData next : iterable) {
            if (this.requestedSequences.contains(next.getSequence())) {
                arrayList.add(next);
            }
        }
        this.callback.invoke(this.result, arrayList);
        return Unit.INSTANCE;
    }
}

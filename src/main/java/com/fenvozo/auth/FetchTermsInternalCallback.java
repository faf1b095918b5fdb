package com.fenvozo.auth;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;

import java.util.List;

/**
 * Second stage of fetchTermsOfUse. It traces the requested terms, then narrows the full register
 * list down to them.
 */
public final class FetchTermsInternalCallback extends d6.l_2 implements c6.c_2 {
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
        d6.k_2.f(result, "internalResult");
        d6.k_2.f(terms, "terms");
        Logger.traceWithDefaults(Logger.INSTANCE, null, "TermsOfService.fetchTermsOfUseInternal", c1.b_2.t("fetchTermsOfUse"), Q5.B_2.J(new P5.h[]{new P5.h("result", result.toJSONObject()), new P5.h("terms_of_service_list", this.requestedTerms)}), null, 17);
        // The filtering itself runs on the UI thread, not on the thread that delivered this reply.
        ThreadHelper.INSTANCE.runOnUiThread(new FilterTermsAction(terms, this.callback, result, this.requestedTerms));
        return P5.p_2.a;
    }
}

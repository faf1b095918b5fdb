package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.auth.termsofservice.TermsOfService;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;

import java.util.List;

/**
 * First stage of fetchTermsOfUse: it receives the user's terms list.
 */
public final class FetchTermsOfUseCallback extends d6.l_2 implements c6.c_2 {
    public final Context context;
    public final FetchTermsListener callback;

    public FetchTermsOfUseCallback(Context context, FetchTermsListener callback) {
        super(2);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object listArg) {
        Result result = (Result) resultArg;
        List list = (List) listArg;
        d6.k_2.f(result, "result");
        d6.k_2.f(list, "list");
        // A non-empty list starts a second fetch across two service IDs, and that fetch's result
        // replaces this one. An empty list reports this result at once.
        if (!list.isEmpty()) {
            // An unset "service_id" is passed as an empty string.
            String[] serviceIds = {TermsOfService.access$stoveServiceId(TermsOfService.INSTANCE), Constants.INSTANCE.get("service_id", "")};
            TermsOfService._access$fetchForRegisterInternal(TermsOfService.INSTANCE, this.context, Q5.n_2.H(serviceIds), new FetchTermsInternalCallback(list, this.callback));
            return P5.p_2.a;
        }
        this.callback.invoke(result, Q5.v_2.a);
        return P5.p_2.a;
    }
}

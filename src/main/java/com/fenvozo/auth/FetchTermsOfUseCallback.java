/*
 * Handles the terms-of-use reply. An empty list ends the chain at once, passing the result and an
 * empty list to the listener. A non-empty list triggers a second fetch of registration terms for
 * two service ids, and FetchTermsInternalCallback filters that reply against this list.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.auth.termsofservice.TermsOfService;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FetchTermsOfUseCallback extends Lambda implements Function2 {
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
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        if (!list.isEmpty()) {
            // The two ids are the one TermsOfService supplies and the service_id constant, which
            // is an empty string if unset.
            String[] serviceIds = {TermsOfService.INSTANCE.getStoveServiceId(), Constants.INSTANCE.get("service_id", "")};
            TermsOfService.INSTANCE.fetchForRegisterInternal(this.context, CollectionsKt.listOf(serviceIds), new FetchTermsInternalCallback(list, this.callback));
            return Unit.INSTANCE;
        }
        // This path skips the second request, so the listener is called directly here without the
        // UI-thread hop that the other path takes.
        this.callback.invoke(result, CollectionsKt.emptyList());
        return Unit.INSTANCE;
    }
}

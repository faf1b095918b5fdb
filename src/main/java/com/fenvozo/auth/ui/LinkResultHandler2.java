/*
 * Handles a Result and a list on the link fragment before a provider is linked. It first runs the
 * progress update, then stops with an error log if the fragment is no longer added. Next it
 * removes the "isLink" key from the provider's map. A successful result goes on to doLink with the
 * received list. EmailUI's close-all result pops the fragment and is reported to its listener. Any
 * other result goes to OperationUI.handleResult with a do-nothing follow-up.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;

import java.util.Map;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class LinkResultHandler2 extends Lambda implements Function2 {
    public final com.fenvozo.auth.ui.guid.LinkFragment fragment;
    public final Provider provider;

    public LinkResultHandler2(com.fenvozo.auth.ui.guid.LinkFragment fragment, Provider provider) {
        super(2);
        this.fragment = fragment;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Result termsResult = (Result) p1;
        List list = (List) p2;
        Intrinsics.checkNotNullParameter(termsResult, "termsResult");
        Intrinsics.checkNotNullParameter(list, "list");
        com.fenvozo.auth.ui.guid.LinkFragment fragment1 = this.fragment;
        com.fenvozo.auth.ui.guid.LinkFragment.Companion companion = com.fenvozo.auth.ui.guid.LinkFragment.Companion;
        // The progress call comes before the added check, so it runs on every path, including the
        // early return.
        fragment1.setProgressVisibility(8, true);
        if (this.fragment.isFragmentNotAdded()) {
            Logger logger = Logger.INSTANCE;
            // For example, a fragment tag "Link" gives the log tag "Link.link".
            String tag = this.fragment.getTag() + ".link";
            Logger.traceWithDefaults(logger, LogLevel.ERROR, tag, CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
            return Unit.INSTANCE;
        }
        Provider clone = this.provider;
        // The map is copied, edited and stored back as a read-only map on this same Provider
        // object, which is also the object doLink receives.
        Map cloneMap = MapsKt.toMutableMap(clone.getMap());
        Map mutableMap = cloneMap;
        mutableMap.remove("isLink");
        // The key is removed whatever the result turns out to be, before any branch is taken.
        clone.setMap(MapsKt.toMap(mutableMap));
        if (termsResult.isSuccessful()) {
            this.fragment.doLink(this.provider, list, termsResult);
            return Unit.INSTANCE;
        }
        // The listener receives the close-all result itself and a null second argument. With no
        // listener, the fragment is still popped.
        if (termsResult.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            this.fragment.popBackStack();
            Function2 callback = this.fragment.getListener();
            if (callback != null) {
                callback.invoke(termsResult, null);
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        // Every failure other than close-all ends here.
        OperationUI.handleResult(this.fragment, termsResult, IgnoreResultCallback2.INSTANCE);
        return Unit.INSTANCE;
    }
}

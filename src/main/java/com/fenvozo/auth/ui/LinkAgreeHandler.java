/*
 * Handles an agreement Result together with a list that is passed on to the link call. After
 * updating the fragment's progress, it stops with an ERROR trace if the fragment is no longer
 * added. Otherwise it strips "isLink" from the provider map and branches on the result. Success
 * calls doLink; the EmailUI close-all result pops the fragment and informs its listener; any other
 * result goes to OperationUI.handleResult with a no-op consumer.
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
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkAgreeHandler extends Lambda implements Function2 {
    public final LinkFragment fragment;
    public final Provider provider;

    public LinkAgreeHandler(LinkFragment linkFragment, Provider provider) {
        super(2);
        this.fragment = linkFragment;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object resultArg, Object listArg) {
        Result result = (Result) resultArg;
        List list = (List) listArg;
        Intrinsics.checkNotNullParameter(result, "agreeResult");
        Intrinsics.checkNotNullParameter(list, "list");
        LinkFragment linkFragment = this.fragment;
        // Progress is updated before the added check, so it happens on every path, including the
        // early exit.
        linkFragment.setProgressVisibility(8, true);
        if (this.fragment.isFragmentNotAdded()) {
            Logger logger = Logger.INSTANCE;
            LogLevel logLevel = LogLevel.ERROR;
            String fragmentTag = this.fragment.tag;
            StringBuilder sb = new StringBuilder();
            sb.append(fragmentTag);
            sb.append(".onViewCreated");
            // The trace name is the fragment tag plus ".onViewCreated"; for example, tag "Link"
            // gives "Link.onViewCreated".
            Logger.traceWithDefaults(logger, logLevel, sb.toString(), CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
        } else {
            // the "isLink" flag is dropped from the provider before linking
            Map mutableMap = MapsKt.toMutableMap(this.provider.getMap());
            mutableMap.remove("isLink");
            // The provider is given a new read-only map before the branch, so the removal applies
            // to all three outcomes, not only to doLink.
            this.provider.setMap(MapsKt.toMap(mutableMap));
            if (result.isSuccessful()) {
                this.fragment.doLink(this.provider, list, result);
            } else if (result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
                this.fragment.popBackStack();
                Function2 listener = this.fragment.getListener();
                if (listener != null) {
                    // The listener gets a null provider code alongside the close-all result.
                    listener.invoke(result, null);
                }
            } else {
                OperationUI.handleResult(this.fragment, result, EmptyResultConsumer.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}

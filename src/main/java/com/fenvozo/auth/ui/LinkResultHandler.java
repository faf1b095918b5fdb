/*
 * Reacts to the result of linking a provider on the link fragment. On success it shows a
 * completion alert whose follow-up runs LinkProviderCheck with the same fragment and provider. Any
 * other result goes to OperationUI for handling.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.guid.LinkFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final LinkFragment fragment;
    public final Provider provider;

    public LinkResultHandler(LinkFragment linkFragment, Provider provider) {
        super(1);
        this.fragment = linkFragment;
        this.provider = provider;
    }

    @Override
    public final Unit invoke(Object object) {
        Result result = (Result) object;
        Intrinsics.checkNotNullParameter(result, "it");
        if (result.isSuccessful()) {
            LinkFragment linkFragment = this.fragment;
            linkFragment.completeSuccessfullyAlert(new LinkProviderCheck(linkFragment, this.provider));
        } else {
            // With the ignoring consumer, nothing more happens here once OperationUI has dealt
            // with the failure.
            OperationUI.handleResult(this.fragment, result, IgnoreResultConsumer.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Handles the result of linking a provider from a LinkFragment. It first hides the progress
 * indicator, then takes exactly one branch: log an error if the fragment is not added, record a
 * recent login and show the success alert on success, pop the screen and notify the listener on
 * EmailUI's close-all result, or let OperationUI handle any other failure.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.guid.LinkFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkResultHandler3 extends Lambda implements Function1 {
    public final com.fenvozo.auth.ui.guid.LinkFragment $fragment;
    public final Provider $provider;

    public LinkResultHandler3(com.fenvozo.auth.ui.guid.LinkFragment linkFragment, Provider provider) {
        super(1);
        this.$fragment = linkFragment;
        this.$provider = provider;
    }

    @Override
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        com.fenvozo.auth.ui.guid.LinkFragment fragment = this.$fragment;
        // 8 is View.GONE
        fragment.setProgressVisibility(8, true);
        // This check comes before every result branch, so a fragment that is not added only has
        // its tag read for the log and the result is dropped.
        if (this.$fragment.isFragmentNotAdded()) {
            Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, this.$fragment.getTag() + ".link", CollectionsKt.listOf("isFragmentNotAdded"), null, null, 0);
        } else if (result.isSuccessful()) {
            AccessToken.Companion companion = AccessToken.Companion;
            Context context = this.$fragment.attachedContext;
            // attachedContext is a late-set property; reading it before it is set throws
            // UninitializedPropertyAccessException instead of passing null on.
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                throw null;
            }
            companion.addRecentLogin(context, this.$provider.getProviderType());
            com.fenvozo.auth.ui.guid.LinkFragment linkedFragment = this.$fragment;
            linkedFragment.completeSuccessfullyAlert(new LinkProviderCompletion(linkedFragment, this.$provider));
        } else if (result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            this.$fragment.popBackStack();
            Function2 listener = this.$fragment.getListener();
            if (listener != null) {
                // The listener gets only the close-all result, with a null map.
                listener.invoke(result, null);
            }
        } else {
            OperationUI.handleResult(this.$fragment, result, IgnoreResultAction.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

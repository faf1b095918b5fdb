/*
 * Handles the Result of linking a provider from LinkFragment. Progress is updated first, and if
 * the fragment is detached the handler only logs an ERROR trace. On success it records the
 * provider type as a recent login using the fragment's attached context, pops the fragment and
 * reports success with the provider code to the listener. The EmailUI close-all result pops the
 * fragment and forwards that result with no code. Anything else goes to OperationUI.handleResult
 * with a no-op callback.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.email.EmailUI;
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

public final class LinkProviderHandler extends Lambda implements Function1 {
    public final LinkFragment fragment;
    public final Provider provider;

    public LinkProviderHandler(LinkFragment linkFragment, Provider provider) {
        super(1);
        this.fragment = linkFragment;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        Intrinsics.checkNotNullParameter(result, "result");
        LinkFragment linkFragment = this.fragment;
        linkFragment.setProgressVisibility(8, true);
        if (this.fragment.isFragmentNotAdded()) {
            Logger logger = Logger.INSTANCE;
            LogLevel logLevel = LogLevel.ERROR;
            String fragmentTag = this.fragment.tag;
            StringBuilder sb = new StringBuilder();
            sb.append(fragmentTag);
            sb.append(".onViewCreated");
            Logger.traceWithDefaults(logger, logLevel, sb.toString(), CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
        } else if (result.isSuccessful()) {
            AccessToken.Companion companion2 = AccessToken.Companion;
            LinkFragment linkFragment2 = this.fragment;
            // A null attachedContext makes Intrinsics throw an
            // UninitializedPropertyAccessException naming "attachedContext". In that case the
            // recent login, the pop and the listener call are all skipped.
            Context context = linkFragment2.attachedContext;
            if (context != null) {
                companion2.addRecentLogin(context, this.provider.getProviderType());
                this.fragment.popBackStack();
                Function2 listener = this.fragment.getListener();
                if (listener != null) {
                    // The listener receives the shared success Result rather than the incoming
                    // one, paired with the provider's code.
                    listener.invoke(Result.Companion.getSuccessResult(), this.provider.getProviderCode());
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                throw null;
            }
        } else if (result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            this.fragment.popBackStack();
            Function2 listener2 = this.fragment.getListener();
            if (listener2 != null) {
                listener2.invoke(result, null);
            }
        } else {
            OperationUI.handleResult(this.fragment, result, IgnoreResultCallback3.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

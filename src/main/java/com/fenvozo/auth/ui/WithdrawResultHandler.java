/*
 * Handles the Result of a withdraw request from WithdrawFragment. After updating progress, it logs
 * an ERROR trace and stops if the fragment is detached. A failure goes to OperationUI.handleResult
 * with a no-op consumer. A success replaces the fragment with a WithdrawCompletedFragment whose
 * listener is a WithdrawCompletedListener bound to the same WithdrawFragment, so the completion
 * screen's result flows back through that fragment's listener.
 */
package com.fenvozo.auth.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WithdrawResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final WithdrawFragment fragment;

    public WithdrawResultHandler(WithdrawFragment withdrawFragment) {
        super(1);
        this.fragment = withdrawFragment;
    }

    @Override
    public final Unit invoke(Object resultArg) {
        Result result = (Result) resultArg;
        Intrinsics.checkNotNullParameter(result, "result");
        WithdrawFragment withdrawFragment = this.fragment;
        WithdrawFragment.Companion companion = WithdrawFragment.Companion;
        withdrawFragment.updateProgressVisibility(8, true);
        if (this.fragment.isFragmentNotAdded()) {
            Logger logger = Logger.INSTANCE;
            LogLevel logLevel = LogLevel.ERROR;
            String fragmentTag = this.fragment.logTag;
            StringBuilder sb = new StringBuilder();
            sb.append(fragmentTag);
            sb.append(".doWithdraw");
            Logger.traceWithDefaults(logger, logLevel, sb.toString(), CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
        } else if (!result.isSuccessful()) {
            OperationUI.handleResult(this.fragment, result, DiscardResultConsumer.INSTANCE);
        } else {
            com.fenvozo.auth.ui.guid.WithdrawCompletedFragment withdrawCompletedFragment = new com.fenvozo.auth.ui.guid.WithdrawCompletedFragment();
            withdrawCompletedFragment.setListener(new WithdrawCompletedListener(this.fragment));
            FragmentManager supportFragmentManager = this.fragment.requireActivity().getSupportFragmentManager();
            supportFragmentManager.getClass();
            // swaps this fragment for the completion screen in the same container
            FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
            backStackRecord.remove(this.fragment);
            // The completion screen is added to container ResourceIds.id.frame under the tag
            // "WithdrawCompletedFragment", so it can later be found by that tag.
            backStackRecord.add(ResourceIds.id.frame, withdrawCompletedFragment, "WithdrawCompletedFragment");
            // Recording the transaction on the back stack means a later pop reverses it, re-adding
            // the removed WithdrawFragment and removing the completion screen.
            backStackRecord.addToBackStack(null);
            backStackRecord.commit();
        }
        return Unit.INSTANCE;
    }
}

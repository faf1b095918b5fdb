/*
 * Handles the result of re-sending a verification email from a VerifyConfirmFragment. After hiding
 * progress, it traces an error and stops if the fragment is no longer added. On success it stores
 * the new session from the result's user info and shows the re-sent notice. On failure it gives
 * the result to OperationUI with a VerifyConfirmErrorHandler as the follow-up.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.VerifyConfirmFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

public final class ReVerificationCallback extends Lambda<Unit> implements Function1<Result, Unit> {
    public final VerifyConfirmFragment this$0;

    public ReVerificationCallback(VerifyConfirmFragment verifyConfirmFragment) {
        super(1);
        this.this$0 = verifyConfirmFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Result result) {
        handle(result);
        return Unit.INSTANCE;
    }

    public final void handle(Result result) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.this$0.setProgressVisibility(8, true);
        if (this.this$0.isFragmentNotAdded()) {
            VerifyConfirmFragment verifyConfirmFragment = this.this$0;
            Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, verifyConfirmFragment.getTag() + ".reVerificationSession", CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
            return;
        }
        if (result.isSuccessful()) {
            Map<String, String> userInfo = result.getUserInfo();
            String str = null;
            if (userInfo != null) {
                str = userInfo.get("session");
            }
            // A missing user info map or session key leaves the fragment with an empty session
            // string, never null.
            this.this$0.setSession(str != null ? str : "");
            EmailUI.INSTANCE.showEmailReSentSuccessfully(this.this$0, SilentResultListener.INSTANCE);
            return;
        }
        VerifyConfirmFragment verifyConfirmFragment4 = this.this$0;
        // The same failed result is captured by the error handler, which later decides what to do
        // from its error code.
        OperationUI.handleResult(verifyConfirmFragment4, result, new VerifyConfirmErrorHandler(result, verifyConfirmFragment4));
    }
}

/*
 * Handles the first result on the verify-another-email screen. It hides the progress indicator and
 * stops with an ERROR trace if the fragment is no longer added. On success it reads a session from
 * the result's user info and calls EmailUI.verifiedEmail with the email field's text, that session
 * and a VerifyAnotherResultHandler for the next step. On failure it passes the result to
 * OperationUI.handleResult with an EmailVerifiedHandler that runs once handling finishes.
 */
package com.fenvozo.auth.ui;

import android.widget.EditText;

import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailAnotherVerifyBinding;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.VerifyAnotherFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;

import java.util.Map;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VerifyAnotherResultHandler2 extends Lambda implements Function1 {

    public final VerifyAnotherFragment fragment;

    public VerifyAnotherResultHandler2(VerifyAnotherFragment verifyAnotherFragment) {
        super(1);
        this.fragment = verifyAnotherFragment;
    }

    @Override
    public final Object invoke(Object result) {
        Result result2 = (Result) result;
        Intrinsics.checkNotNullParameter(result2, "result");
        // Progress is hidden before the added check, so it is cleared even when the rest is
        // skipped.
        this.fragment.setProgressVisibility(8, true);
        VerifyAnotherFragment verifyAnotherFragment = this.fragment;
        if (verifyAnotherFragment.isFragmentNotAdded()) {
            // The trace is named after the fragment tag plus .onViewCreated and carries
            // isFragmentNotAdded as its only tag; nothing else happens in this branch.
            Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, this.fragment.getTag() + ".onViewCreated", CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
        } else {
            Map<String, String> userInfo = result2.getUserInfo();
            // A missing user info map or a missing session key gives null, which is sent on as an
            // empty string.
            String str = userInfo != null ? userInfo.get("session") : null;
            if (result2.isSuccessful()) {
                EmailUI emailUI = EmailUI.INSTANCE;
                VerifyAnotherFragment verifyAnotherFragment2 = this.fragment;
                StoveAuthUiEmailAnotherVerifyBinding binding = verifyAnotherFragment2.binding;
                EditText editText = binding != null ? binding.emailEditText : null;
                // String.valueOf turns a null text into "null"; for example, with no binding the
                // email passed on is the four-letter text "null", not an empty string.
                emailUI.verifiedEmail(verifyAnotherFragment2, String.valueOf(editText != null ? editText.getText() : null), str == null ? "" : str, true, new VerifyAnotherResultHandler(this.fragment, result2));
            } else {
                VerifyAnotherFragment verifyAnotherFragment3 = this.fragment;
                // EmailVerifiedHandler keeps this failure result and checks its error code, not
                // the value handleResult later passes to it.
                OperationUI.handleResult(verifyAnotherFragment3, result2, new EmailVerifiedHandler(verifyAnotherFragment3, result2));
            }
        }
        return Unit.INSTANCE;
    }

}

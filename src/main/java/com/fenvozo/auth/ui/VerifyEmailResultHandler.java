/*
 * Handles the result of an email verification request on the verify fragment. It runs the progress
 * update first, then stops with an error log if the fragment is no longer added. A successful
 * result goes to EmailUI.verifiedEmail with the fragment's email, the "session" value from the
 * result's user info and a VerifyCanceledCallback. A failure goes to OperationUI.handleResult with
 * a VerifyEmailSuccessHandler as the follow-up.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.VerifyFragment;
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

public final class VerifyEmailResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final VerifyFragment fragment;

    public VerifyEmailResultHandler(VerifyFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object p) {
        Result result = (Result) p;
        Intrinsics.checkNotNullParameter(result, "result");
        VerifyFragment fragment = this.fragment;
        VerifyFragment.Companion companion = VerifyFragment.Companion;
        // The progress call comes before the added check, so it runs even on the early-return
        // path.
        fragment.setProgressVisibility(8, true);
        if (this.fragment.isFragmentNotAdded()) {
            Logger logger = Logger.INSTANCE;
            // For example, a fragment tag "Verify" gives the log tag "Verify.onViewCreated".
            String tag = this.fragment.getTag() + ".onViewCreated";
            Logger.traceWithDefaults(logger, LogLevel.ERROR, tag, CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
            return Unit.INSTANCE;
        }
        Map userInfo = result.getUserInfo();
        // Missing user info and a missing "session" key both give null, which is passed on as an
        // empty string.
        String session = userInfo != null ? (String) userInfo.get("session") : null;
        if (result.isSuccessful()) {
            EmailUI email = EmailUI.INSTANCE;
            VerifyFragment fragment1 = this.fragment;
            String email1 = fragment1.getEmail();
            email.verifiedEmail(fragment1, email1, session != null ? session : "", false, new VerifyCanceledCallback(this.fragment, result));
        } else {
            VerifyFragment handleProviderResult = this.fragment;
            // The failing result is also captured in the follow-up, which decides by its error
            // code rather than by the Result it is later handed.
            OperationUI.handleResult(handleProviderResult, result, new VerifyEmailSuccessHandler(handleProviderResult, result));
        }
        return Unit.INSTANCE;
    }
}

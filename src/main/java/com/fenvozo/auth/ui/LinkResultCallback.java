/*
 * Handles the result of linking a provider from the guid LinkFragment. Success records a recent
 * login for the provider type and shows a completion alert built with a LinkProviderCompletion for
 * that fragment and provider. Error 49700 shows a captcha whose CaptchaTokenLinkHandler carries
 * the provider, consents and stored result for a retry. All other failures go to OperationUI with
 * IgnoreResultCallback.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkResultCallback extends Lambda<Unit> implements Function1<Result, Unit> {
    public final List $consents;
    public final Result $ex;
    public final com.fenvozo.auth.ui.guid.LinkFragment $this_link;
    public final Provider $provider;

    public LinkResultCallback(com.fenvozo.auth.ui.guid.LinkFragment linkFragment, Provider provider, List list, Result result) {
        super(1);
        this.$this_link = linkFragment;
        this.$provider = provider;
        this.$consents = list;
        this.$ex = result;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Result result) {
        handle(result);
        return Unit.INSTANCE;
    }

    public final void handle(Result linkResult) {
        Intrinsics.checkNotNullParameter(linkResult, "linkResult");
        // Progress is hidden on every outcome, before any branching.
        this.$this_link.setProgressVisibility(8, true);
        if (linkResult.isSuccessful()) {
            AccessToken.Companion companion = AccessToken.Companion;
            Context context = this.$this_link.attachedContext;
            // An unset attachedContext throws here rather than passing null to addRecentLogin.
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                context = null;
            }
            companion.addRecentLogin(context, this.$provider.getProviderType());
            com.fenvozo.auth.ui.guid.LinkFragment linkFragment = this.$this_link;
            linkFragment.completeSuccessfullyAlert(new LinkProviderCompletion(linkFragment, this.$provider));
            return;
        }
        // 49700: a captcha has to be passed before linking again
        if (linkResult.getErrorCode() == 49700) {
            // Event parameters are set from the failed result and provider before the captcha
            // appears.
            this.$this_link.setCaptchaEventParameter(linkResult, this.$provider);
            com.fenvozo.auth.ui.guid.LinkFragment linkFragment = this.$this_link;
            linkFragment.showCaptcha(new CaptchaTokenLinkHandler(linkFragment, this.$provider, this.$consents, this.$ex));
        } else {
            OperationUI.handleResult(this.$this_link, linkResult, IgnoreResultCallback.INSTANCE);
        }
    }
}

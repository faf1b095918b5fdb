/*
 * Handles the result of linking a provider from a LinkFragment, after first hiding progress. If
 * the fragment is no longer added, it traces an error and stops. Success records a recent login
 * for the provider type, pops the fragment and reports success with the provider code. The
 * close-all result is passed on unchanged with null as the second argument. Error 49700 leads to a
 * captcha, and every other failure goes to OperationUI with a no-op follow-up.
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

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

public final class LinkFragmentResultCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    /**
     * $consents and $ex are read only when building the captcha retry handler. The provider is
     * also used on success.
     */
    public final List $consents;
    public final Result $ex;
    public final LinkFragment $this_onViewCreated;
    public final Provider $provider;

    public LinkFragmentResultCallback(LinkFragment linkFragment, Provider provider, List list, Result result) {
        super(1);
        this.$this_onViewCreated = linkFragment;
        this.$provider = provider;
        this.$consents = list;
        this.$ex = result;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Object result) {
        handle((Result) result);
        return Unit.INSTANCE;
    }

    public final void handle(Result result) {
        String str;
        Intrinsics.checkNotNullParameter(result, "result");
        this.$this_onViewCreated.setProgressVisibility(8, true);
        // Progress is hidden before this check, so it does not stay visible on the early return.
        // The check comes before any use of the fragment's context or back stack.
        if (this.$this_onViewCreated.isFragmentNotAdded()) {
            LinkFragment linkFragment = this.$this_onViewCreated;
            Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, linkFragment.tag + ".onViewCreated", CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
            return;
        }
        if (result.isSuccessful()) {
            AccessToken.Companion companion = AccessToken.Companion;
            Context context = this.$this_onViewCreated.attachedContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                context = null;
            }
            companion.addRecentLogin(context, this.$provider.getProviderType());
            this.$this_onViewCreated.popBackStack();
            Function2 listener = this.$this_onViewCreated.getListener();
            if (listener != null) {
                listener.invoke(Result.Companion.getSuccessResult(), this.$provider.getProviderCode());
                return;
            }
            return;
        }
        // Error 49700 is tested first and falls through to the captcha code below; the close-all
        // result comes next; all other failures go last.
        if (result.getErrorCode() != 49700) {
            if (result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
                this.$this_onViewCreated.popBackStack();
                Function2 listener2 = this.$this_onViewCreated.getListener();
                if (listener2 != null) {
                    listener2.invoke(result, null);
                    return;
                }
                return;
            }
            OperationUI.handleResult(this.$this_onViewCreated, result, NoopResultCallback.INSTANCE);
            return;
        }
        // 49700: a captcha has to be passed before linking again
        Map<String, String> userInfo = result.getUserInfo();
        // The captcha reason is read from userinfo_reason in the result's user info. A missing map
        // or key gives signup, and the same value goes to both showCaptcha and the retry handler.
        if (userInfo == null || (str = userInfo.get("userinfo_reason")) == null) {
            str = "signup";
        }
        this.$this_onViewCreated.setCaptchaEventParameter(result, this.$provider);
        LinkFragment linkFragment2 = this.$this_onViewCreated;
        // The retry handler keeps the same provider, consents and stored result, so a passed
        // captcha can repeat the link.
        linkFragment2.showCaptcha(str, new CaptchaLinkHandler(this.$provider, linkFragment2, this.$consents, this.$ex, str));
    }
}

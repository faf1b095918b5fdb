/*
 * Captcha completion handler for a link flow. On a successful Result it adds the returned token to
 * the provider's map and calls the fragment's doLink with the provider, the list and the Result
 * captured at construction. On failure it hands the new Result to OperationUI.handleResult with a
 * listener that ignores the outcome.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class CaptchaTokenLinkHandler extends Lambda implements Function2
{
    public final Provider provider;
    public final com.fenvozo.auth.ui.guid.LinkFragment fragment;
    public final List list;
    public final Result result;

    public CaptchaTokenLinkHandler(
        final com.fenvozo.auth.ui.guid.LinkFragment fragment,
        final Provider provider,
        final List list,
        final Result result
    )
    {
        super(2);
        this.provider = provider;
        this.fragment = fragment;
        this.list = list;
        this.result = result;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2)
    {
        Result result = (Result) obj;
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful())
        {
            // The provider's map is copied into a new mutable map and set back whole, so the
            // original map is not changed; a null token still reassigns the copy without the
            // Captcha-Token entry.
            Map headers = MapsKt.toMutableMap(provider.getMap());
            if (str != null)
            {
                headers.put("Captcha-Token", str);
            }
            provider.setMap(headers);
            fragment.doLink(
                provider,
                list,
                this.result
            );
        }
        else
        {
            OperationUI.handleResult(fragment,
                result,
                NoopResultListener.INSTANCE
            );
        }
        return Unit.INSTANCE;
    }
}

/*
 * Handles a Result and an optional key string before the login fragment links a provider. On
 * success it copies the provider's map, adds the key under "SignInCaptchaKey" when one is given,
 * stores the map back on the provider and calls doLink. On failure it hands the result to
 * OperationUI.handleResult with a do-nothing follow-up.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class ProviderLinkHandler extends Lambda implements Function2 {
    public final Provider provider;
    public final VTCOLoginFragment fragment;

    public ProviderLinkHandler(VTCOLoginFragment fragment, Provider provider) {
        super(2);
        this.provider = provider;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Result result = (Result) p1;
        String captchaKey = (String) p2;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            Map cloneMap = MapsKt.toMutableMap(provider.getMap());
            // A null key leaves the copied map as it was, so any earlier "SignInCaptchaKey" entry
            // stays.
            if (captchaKey != null) {
                cloneMap.put("SignInCaptchaKey", captchaKey);
            }
            Map updatedMap = cloneMap;
            // The mutable copy itself is stored on the provider, not a read-only version of it.
            provider.setMap(updatedMap);
            fragment.doLink(provider);
            return Unit.INSTANCE;
        }
        OperationUI.handleResult(fragment, result, NoOpResultCallback.INSTANCE);
        return Unit.INSTANCE;
    }
}

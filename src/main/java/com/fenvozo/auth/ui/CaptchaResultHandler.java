package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(2) - captcha callback for VTCOLoginFragment
 * Implements Function2<Result, String, Unit>
 * On success: adds "Captcha-Token" header to provider map and calls doLogin
 * Otherwise: calls OperationUI.handleResult with no-op result consumer
 *
 * Fields:
 *   provider (Provider)          - provider whose map is updated
 *   fragment (VTCOLoginFragment) - fragment that performs the login
 */
public final class CaptchaResultHandler extends Lambda implements Function2 {
    public final Provider provider;
    public final VTCOLoginFragment fragment;

    public CaptchaResultHandler(VTCOLoginFragment fragment, Provider provider) {
        super(2);
        this.provider = provider;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Result result = (Result) o;
        String captchaToken = (String) o1;
        Intrinsics.checkNotNullParameter(result, "listener");
        if (result.isSuccessful()) {
            // The map is copied before editing, so the provider's current map object is never
            // mutated in place.
            Map mutableMap = MapsKt.toMutableMap(this.provider.getMap());
            // A null token adds no header, but login still proceeds. An existing Captcha-Token
            // entry is overwritten.
            if (captchaToken != null) {
                mutableMap.put("Captcha-Token", captchaToken);
            }
            this.provider.setMap(mutableMap);
            // Login runs only after the updated map is stored on the provider.
            this.fragment.doLogin(this.provider);
        } else {
            // On failure there is no login attempt, and the no-op consumer means nothing follows
            // the result handling.
            OperationUI.handleResult(this.fragment, result, NoOpResultConsumer2.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

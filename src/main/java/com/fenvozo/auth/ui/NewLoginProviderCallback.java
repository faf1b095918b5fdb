/*
 * Two-argument callback that receives a Result and an optional captcha token for the chosen
 * provider. On success, it stores the token in the provider's map and starts login with that
 * provider. On failure, it passes the Result to OperationUI.handleResult with EmptyResultCallback.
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

public final class NewLoginProviderCallback extends Lambda implements Function2 {
    public final Provider provider;
    public final NewLoginFragment fragment;

    public NewLoginProviderCallback(NewLoginFragment newLoginFragment, Provider provider2) {
        super(2);
        this.provider = provider2;
        this.fragment = newLoginFragment;
    }

    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(result, "listener");
        if (result.isSuccessful()) {
            // The map is copied into a mutable one and set back. A null token leaves the old
            // entries in place, including any earlier "Captcha-Token".
            Map<String, String> map = MapsKt.toMutableMap(this.provider.getMap());
            if (str != null) {
                map.put("Captcha-Token", str);
            }
            this.provider.setMap(map);
            this.fragment.login(this.provider);
        } else {
            OperationUI.handleResult(this.fragment, result, EmptyResultCallback.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Adapts a provider login response from the member module's AccessToken type to this package's
 * AccessToken by rebuilding the token from its JSON. It then forwards the result with the
 * converted token.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProviderLoginResultCallback extends Lambda implements Function2 {
    public final Provider $provider;
    public final Function2 $callback;

    public ProviderLoginResultCallback(Provider provider, Function2 function2) {
        super(2);
        this.$provider = provider;
        this.$callback = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AccessToken accessToken2;
        Result result = (Result) obj;
        com.fenvozo.member.auth.AccessToken accessToken = (com.fenvozo.member.auth.AccessToken) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        // A null incoming token stays null, so failed provider logins forward no token.
        if (accessToken != null) {
            accessToken2 = new AccessToken(accessToken.toJSONObject());
        } else {
            accessToken2 = null;
        }
        // For StoveAppProvider only, the member provider held by Auth is cleared on every outcome
        // except error code 49700, where it is kept.
        if ((this.$provider instanceof StoveAppProvider) && result.getErrorCode() != 49700) {
            Auth.INSTANCE.setMemberStoveAppProvider(null);
        }
        this.$callback.invoke(result, accessToken2);
        return Unit.INSTANCE;
    }
}

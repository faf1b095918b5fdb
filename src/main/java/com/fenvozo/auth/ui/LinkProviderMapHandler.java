/*
 * Wraps a callback for a provider link: on a successful result the received map is stored on the
 * captured Provider, and then the result and map are passed on unchanged.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkProviderMapHandler extends Lambda implements Function2 {
    public final Provider $provider;
    public final Function2 $callback;

    public LinkProviderMapHandler(Provider linkFragment$makeLinkList$1$provider$1, Function2 function2) {
        super(2);
        this.$provider = linkFragment$makeLinkList$1$provider$1;
        this.$callback = function2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map map = (Map) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        // A failed result leaves the provider's map as it was but still reaches the callback, so
        // the caller learns of every outcome.
        if (result.isSuccessful()) {
            this.$provider.setMap(map);
        }
        this.$callback.invoke(result, map);
        return Unit.INSTANCE;
    }
}

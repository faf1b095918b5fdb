package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(2) - result listener that updates a LinkFragment provider
 * Implements Function2<Result, Map, Unit>
 * Updates provider.setMap(map) if successful, then forwards to original listener
 *
 * Fields:
 *   provider - provider whose map to update
 *   listener (Function2)                              - next listener in chain
 */
public final class ProviderMapUpdater extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Provider provider;
    public final Function2 listener;

    public ProviderMapUpdater(Provider provider, Function2 listener) {
        super(2);
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public final Unit invoke(Object o, Object o1) {
        Result result = (Result) o;
        Map map = (Map) o1;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        // The map is stored only on success. A failure keeps the provider's previous map.
        if (result.isSuccessful()) {
            this.provider.setMap(map);
        }
        // The listener is always called, on failure too, and only after the update, so it sees the
        // new map.
        this.listener.invoke(result, map);
        return Unit.INSTANCE;
    }
}

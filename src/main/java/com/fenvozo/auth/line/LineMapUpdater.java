package com.fenvozo.auth.line;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

/**
 * Sets the map of a `LineProvider` object to the map it receives.
 */
public final class LineMapUpdater extends Lambda implements Function1 {
    public final LineProvider provider;

    /**
     * Initializes a `LineMapUpdater` with the specified provider.
     *
     * @param provider The `LineProvider` object whose map is updated.
     */
    public LineMapUpdater(LineProvider provider) {
        super(1);
        this.provider = provider;
    }

    /**
     * Sets the map of the `provider` object to the given map.
     *
     * @return A `Unit` object.
     */
    @Override
    public Object invoke(Object o) {
        Map newMap = (Map) o;
        // Throws on a null map before the provider's map is touched.
        Intrinsics.checkNotNullParameter(newMap, "it");

        // Replaces the provider's map with the received one, as given.
        this.provider.setMap(newMap);
        return Unit.INSTANCE;
    }
}

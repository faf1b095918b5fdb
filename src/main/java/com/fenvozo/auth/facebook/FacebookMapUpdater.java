package com.fenvozo.auth.facebook;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

/**
 * A callback function that sets the map of a Facebook provider to the map it receives.
 */
public final class FacebookMapUpdater extends Lambda implements Function1 {
    public final FacebookProvider provider;

    /**
     * Initializes a `FacebookMapUpdater` with the specified provider.
     *
     * @param provider The `FacebookProvider` whose map is updated.
     */
    public FacebookMapUpdater(FacebookProvider provider) {
        super(1);
        this.provider = provider;
    }

    @Override
    public Object invoke(Object o) {
        Map newValue = (Map) o;
        // Throws on a null map before the provider's map is touched.
        Intrinsics.checkNotNullParameter(newValue, "it");

        // Replaces the provider's map with the received one, as given.
        this.provider.setMap(newValue);
        return Unit.INSTANCE;
    }
}

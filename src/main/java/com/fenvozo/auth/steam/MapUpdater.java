/*
 * One-argument action that stores a received map on the SteamProvider through setMap.
 */
package com.fenvozo.auth.steam;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class MapUpdater extends Lambda implements Function1 {
    public final SteamProvider provider;

    public MapUpdater(SteamProvider steamProvider) {
        super(1);

        this.provider = steamProvider;
    }

    @Override
    public final Object invoke(Object obj) {
        Map map = (Map) obj;

        // A null map throws here, before setMap, so this path never stores null.
        Intrinsics.checkNotNullParameter(map, "it");

        provider.setMap(map);

        return Unit.INSTANCE;
    }
}

/*
 * Stores a received map on the captured AppleProvider through setMap. The map arrives untyped and
 * is cast to Map<String, String> without a check, so its keys and values are taken to be Strings.
 */
package com.fenvozo.auth.apple;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class SetMapAction extends Lambda implements Function1 {
    public final AppleProvider $this_run;

    public SetMapAction(AppleProvider appleProvider) {
        super(1);
        this.$this_run = appleProvider;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(Object it) {
        invoke2((Map<String, ? extends Object>) it);
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private void invoke2(Map<String, ? extends Object> it) {
        this.$this_run.setMap((Map<String, String>) (Map) it);
    }
}

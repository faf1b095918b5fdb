/*
 * Click handler for a provider in the guid LinkFragment. invoke takes the clicked Provider and
 * asks the fragment to link it. It then records a DEBUG trace tagged CLICK, carrying the provider
 * code, under the fragment's tag.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.guid.LinkFragment;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;

/**
 * Lambda(1) - provider click handler for com.fenvozo.auth.ui.guid.LinkFragment
 * Calls fragment.link(provider) and logs CLICK event
 */
public final class ProviderLinkHandler2 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final com.fenvozo.auth.ui.guid.LinkFragment fragment;

    public ProviderLinkHandler2(com.fenvozo.auth.ui.guid.LinkFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object o) {
        Provider provider = (Provider) o;
        Intrinsics.checkNotNullParameter(provider, "provider");
        // Linking starts before the trace, so an exception thrown by link skips the log entry.
        this.fragment.link(provider);
        // The trace data holds only the provider_code entry, and the fragment's tag names its
        // source.
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.DEBUG, this.fragment.getTag(), CollectionsKt.arrayListOf(LogTag.CLICK), MapsKt.mapOf(new Pair("provider_code", provider.getProviderCode())), null, 16);
        return Unit.INSTANCE;
    }
}

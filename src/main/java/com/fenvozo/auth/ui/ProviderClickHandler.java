/*
 * Handles a provider tap on the new-login fragment by logging the click and calling fragment.login
 * with the provider. It has none of the per-type branching that NewLoginProviderHandler2 uses.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ProviderClickHandler extends Lambda implements Function1 {
    public final NewLoginFragment fragment;

    public ProviderClickHandler(NewLoginFragment newLoginFragment) {
        super(1);
        this.fragment = newLoginFragment;
    }

    @Override
    public final Object invoke(Object object) {
        Provider provider = (Provider) object;
        Intrinsics.checkNotNullParameter(provider, "provider");
        // getEventName may return null for a provider. The analytics event is then skipped, but
        // the debug trace below still records the provider code.
        String eventName = this.fragment.getEventName(provider);
        if (eventName != null) {
            this.fragment.logEvent(eventName, provider);
        }
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.DEBUG, this.fragment.logTag, CollectionsKt.arrayListOf(LogTag.CLICK), MapsKt.mapOf(new Pair("provider_code", provider.getProviderCode())), null, 16);
        this.fragment.login(provider);
        return Unit.INSTANCE;
    }
}

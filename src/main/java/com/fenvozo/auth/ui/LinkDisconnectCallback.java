/*
 * Single-argument callback that takes the chosen Provider and asks the guid LinkFragment to show
 * its disconnect alert for that provider.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.guid.LinkFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkDisconnectCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final com.fenvozo.auth.ui.guid.LinkFragment fragment;

    public LinkDisconnectCallback(com.fenvozo.auth.ui.guid.LinkFragment linkFragment) {
        super(1);
        this.fragment = linkFragment;
    }

    public final Unit invoke(Object obj) {
        Provider provider = (Provider) obj;
        // A null argument throws here, so disconnectAlert never receives a null provider.
        Intrinsics.checkNotNullParameter(provider, "it");
        this.fragment.disconnectAlert(provider);
        return Unit.INSTANCE;
    }
}

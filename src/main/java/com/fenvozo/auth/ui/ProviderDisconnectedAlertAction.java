/*
 * A one-argument callback on a Provider that ignores which provider was passed and tells the guid
 * LinkFragment to show its impossible-disconnect alert.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.guid.LinkFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProviderDisconnectedAlertAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final com.fenvozo.auth.ui.guid.LinkFragment linkFragment;

    public ProviderDisconnectedAlertAction(com.fenvozo.auth.ui.guid.LinkFragment fragment) {
        super(1);
        this.linkFragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Object obj) {
        // The Provider is only null-checked; a null value throws before the alert is shown.
        Intrinsics.checkNotNullParameter((Provider) obj, "it");
        linkFragment.impossibleDisconnectedAlert();
        return Unit.INSTANCE;
    }
}

/*
 * A zero-argument action that starts back navigation on a guid LinkFragment by calling its
 * onBackPressed when invoked.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.LinkFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GuidLinkBackAction extends Lambda implements Function0 {
    /**
     * This is the LinkFragment from the guid package, a different type from the LinkFragment in
     * this package that LinkBackAction uses.
     */
    public final com.fenvozo.auth.ui.guid.LinkFragment fragment;

    public GuidLinkBackAction(com.fenvozo.auth.ui.guid.LinkFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

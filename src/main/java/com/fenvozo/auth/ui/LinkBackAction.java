/*
 * A zero-argument action that sends a back press to this package's LinkFragment when invoked, for
 * places that expect a Function0.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LinkBackAction extends Lambda implements Function0 {
    public final LinkFragment fragment;

    public LinkBackAction(LinkFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

/*
 * No-argument action that forwards to the stored WebViewFragment's onBackPressed and returns Unit.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.WebViewFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(0) - back action for WebViewFragment
 * Calls fragment.onBackPressed()
 */
public final class WebViewBackAction extends Lambda implements Function0 {
    public final WebViewFragment fragment;

    public WebViewBackAction(WebViewFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Each invocation triggers the fragment's back handling again, with no guard here against
        // repeated calls.
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

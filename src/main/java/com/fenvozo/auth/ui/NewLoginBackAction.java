/*
 * Exposes the new login fragment's back handling as a no-argument function, for code that expects
 * a Function0 in place of a back press.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewLoginBackAction extends Lambda implements Function0 {

    public final NewLoginFragment fragment;

    public NewLoginBackAction(NewLoginFragment newLoginFragment) {
        super(0);
        this.fragment = newLoginFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }

}

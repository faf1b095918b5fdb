/*
 * Zero-argument function that runs the stored VerifyConfirmFragment's onBackPressed each time it
 * is invoked, so back handling can be passed around as a Kotlin Function0.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.VerifyConfirmFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackPressedInvoker extends Lambda implements Function0
{
    public final VerifyConfirmFragment fragment;

    public BackPressedInvoker(final VerifyConfirmFragment fragment)
    {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke()
    {
        fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}

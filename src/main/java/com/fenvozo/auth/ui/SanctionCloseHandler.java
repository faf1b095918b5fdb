/*
 * Two-argument callback for a SanctionFragment that reacts only to EmailUI's close-all result, by
 * running the fragment's back handling. Every other result is ignored, and so is the second
 * argument, whatever its type.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.SanctionFragment;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SanctionCloseHandler extends Lambda<Unit> implements Function2<Result, Object, Unit> {
    public final SanctionFragment fragment;

    public SanctionCloseHandler(SanctionFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override public Unit invoke(Result result, Object merged) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Matching uses equals, so the result must equal the shared close-all result; being a
        // failure is not enough.
        if (result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            fragment.onBackPressed();
        }
        return Unit.INSTANCE;
    }
}

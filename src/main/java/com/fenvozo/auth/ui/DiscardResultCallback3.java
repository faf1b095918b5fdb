/*
 * A single shared one-argument callback that null-checks its Result and otherwise ignores it, for
 * callers that need a completion callback but no follow-up.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DiscardResultCallback3 extends Lambda<Unit> implements Function1<Object, Unit> {

  public static final DiscardResultCallback3 INSTANCE = new DiscardResultCallback3();

    public DiscardResultCallback3() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Object obj) {
        // A null argument makes the Kotlin null check throw; any other value just returns Unit.
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        return Unit.INSTANCE;
    }
}

package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.email.RegisterFragment;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(2) - forwards a result to the RegisterFragment's listener
 * Implements Function2<Result, Map, Unit>
 * - Pops back the fragment stack
 * - Forwards result and map to the fragment's own listener
 */
public final class RegisterResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final RegisterFragment registerFragment;

    public RegisterResultHandler(RegisterFragment fragment) {
        super(2);
        this.registerFragment = fragment;
    }

    @Override
    public final Unit invoke(Object o, Object o1) {
        Result result = (Result) o;
        Map map = (Map) o1;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        // Popped before the listener runs, so the listener sees the stack without this fragment.
        // When there is no listener, the pop still happens and the result is dropped.
        this.registerFragment.popBackStack();
        Function2 listener = this.registerFragment.getListener();
        if (listener != null) {
            listener.invoke(result, map);
        }
        return Unit.INSTANCE;
    }
}

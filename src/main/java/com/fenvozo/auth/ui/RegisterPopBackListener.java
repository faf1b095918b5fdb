/*
 * A two-argument listener for the guid RegisterFragment. For any result, it pops the fragment off
 * the back stack and relays the same Result and map unchanged to the fragment's own listener, if
 * there is one.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.email.RegisterFragment;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegisterPopBackListener extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final RegisterFragment registerFragment;

    public RegisterPopBackListener(RegisterFragment registerFragment) {
        super(2);
        this.registerFragment = registerFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map<String, String> map = (Map) obj2;
        // Both arguments must be non-null, or these checks throw before the fragment is popped.
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        // The pop is requested before the listener is called, so the listener runs after the
        // back-stack change has started.
        this.registerFragment.popBackStack();
        Function2 listener = this.registerFragment.getListener();
        if (listener != null) {
            listener.invoke(result, map);
        }
        return Unit.INSTANCE;
    }
}

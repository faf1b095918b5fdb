/*
 * Adapts a BackPressedObserver to the lifecycle Observer interface. Each onChanged value is passed
 * straight to the wrapped function, and equality and hashing follow that function, so two adapters
 * around the same BackPressedObserver compare equal and share a hash code.
 */
package com.fenvozo.auth.ui;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements Observer, FunctionAdapter {

    public final BackPressedObserver function;

    public FunctionObserver(BackPressedObserver backPressedObserver) {
        Intrinsics.checkNotNullParameter(backPressedObserver, "function");
        this.function = backPressedObserver;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another object that is both an Observer and a FunctionAdapter and whose
        // delegate equals this function; anything else, including null, gives false.
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(this.function, ((FunctionAdapter)obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }
}

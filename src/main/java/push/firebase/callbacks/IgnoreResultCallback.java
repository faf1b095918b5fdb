/*
 * Shared one-argument callback that accepts a Result, checks it is non-null, and discards it.
 */
package push.firebase.callbacks;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreResultCallback extends Lambda implements Function1 {
    /**
     * A single arity-1 instance can be reused wherever a result must be ignored.
     */
    public static final IgnoreResultCallback INSTANCE = new IgnoreResultCallback(1);

    public IgnoreResultCallback(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object value) {
        Result result = (Result) value;
        Intrinsics.checkNotNullParameter(result, "it");
        return kotlin.Unit.INSTANCE;
    }
}

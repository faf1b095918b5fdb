/*
 * Shared two-argument callback that checks its first argument, a Result, is non-null and then
 * ignores both arguments; the second argument is never cast or read.
 */
package push.firebase.callbacks;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpResultCallback extends Lambda implements Function2 {
    public static final NoOpResultCallback INSTANCE = new NoOpResultCallback(2);

    public NoOpResultCallback(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object value, Object response) {
        Result result = (Result) value;
        Intrinsics.checkNotNullParameter(result, "<anonymous parameter 0>");
        return kotlin.Unit.INSTANCE;
    }
}

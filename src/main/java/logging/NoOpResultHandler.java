/*
 * Acts as a request callback that discards the outcome: it casts its arguments to Result and
 * Response, throws if the result is null, and otherwise returns Unit, while a null response
 * passes.
 */
package logging;

import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpResultHandler extends Lambda implements Function2 {
    public static final NoOpResultHandler instance = new NoOpResultHandler(2);

    public NoOpResultHandler(int arity) {
        super(arity);
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2
    ) {
        Result result = (Result) obj;
        Response response = (Response) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        return Unit.INSTANCE;
    }
}

/*
 * Zero-argument task, posted by NetworkResponseHandler, that passes a fresh success result and the
 * stored response to a two-argument callback.
 */
package app.logging;

import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SuccessResponseLambda extends Lambda implements Function0 {

    public final Response response;
    public final Function2 callback;

    public SuccessResponseLambda(Function2 function2, Response response) {
        super(0);
        this.callback = function2;
        this.response = response;
    }

    @Override
    public final Object invoke() {
        // The result is success regardless of the response status code or body.
        Result successResult = Result.Companion.getSuccessResult();
        Response response = this.response;
        this.callback.invoke(successResult, response);
        return Unit.INSTANCE;
    }
}

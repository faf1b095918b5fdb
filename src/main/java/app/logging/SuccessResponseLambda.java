package app.logging;

import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;

/**
 * Reports success with the response alone. Unlike the three-argument callbacks, no headers are
 * passed.
 */
public final class SuccessResponseLambda extends d6.l_2 implements c6.a_2 {

    public final Response response;
    public final c6.c_2 callback;

    public SuccessResponseLambda(c6.c_2 function2, Response response) {
        super(0);
        this.callback = function2;
        this.response = response;
    }

    @Override
    public final Object invoke() {
        Result successResult = Result.Companion.getSuccessResult();
        Response response = this.response;
        this.callback.invoke(successResult, response);
        return P5.p_2.a;
    }
}

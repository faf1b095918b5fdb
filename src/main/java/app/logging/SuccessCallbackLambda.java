package app.logging;

import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Like the result callback, but it always reports success. The success result is fetched when this
 * runs, not when it is built.
 */
public final class SuccessCallbackLambda extends d6.l_2 implements c6.a_2 {

    public final LinkedHashMap headers;
    public final Response response;
    public final c6.d_2 callback;

    public SuccessCallbackLambda(c6.d_2 function3, Response response, LinkedHashMap linkedHashMap) {
        super(0);
        this.callback = function3;
        this.response = response;
        this.headers = linkedHashMap;
    }

    @Override
    public final Object invoke() {
        Result successResult = Result.Companion.getSuccessResult();
        Map unmodifiableHeaders = Q5.B_2.Q(this.headers);
        Response response = this.response;
        this.callback.invoke(successResult, response, unmodifiableHeaders);
        return P5.p_2.a;
    }
}

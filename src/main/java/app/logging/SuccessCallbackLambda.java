/*
 * Zero-argument task that calls a three-argument callback with a fresh success result, the stored
 * response and a copy of headers, whatever that response contains.
 */
package app.logging;

import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class SuccessCallbackLambda extends Lambda implements Function0 {

    public final LinkedHashMap headers;
    public final Response response;
    public final Function3 callback;

    public SuccessCallbackLambda(Function3 function3, Response response, LinkedHashMap linkedHashMap) {
        super(0);
        this.callback = function3;
        this.response = response;
        this.headers = linkedHashMap;
    }

    @Override
    public final Object invoke() {
        Result successResult = Result.Companion.getSuccessResult();
        // The copy is made when the task runs, so changes to headers made before that moment are
        // seen and later ones are not.
        Map unmodifiableHeaders = MapsKt.toMap(this.headers);
        Response response = this.response;
        this.callback.invoke(successResult, response, unmodifiableHeaders);
        return Unit.INSTANCE;
    }
}

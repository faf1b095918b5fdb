/*
 * Zero-argument task that hands its stored result, response and a copy of headers to a
 * three-argument callback; both variants do the same thing.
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

public final class ResultCallbackLambda extends Lambda implements Function0 {

    public final LinkedHashMap headers;
    public final Response response;
    public final Function3 callback;
    public final int variant;
    public final Result result;

    /**
     * The map is stored by reference and only copied when invoke runs.
     */
    public ResultCallbackLambda(Function3 function3, Result result, Response response, LinkedHashMap linkedHashMap, int variant) {
        super(0);
        this.variant = variant;
        this.callback = function3;
        this.result = result;
        this.response = response;
        this.headers = linkedHashMap;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // MapsKt.toMap copies headers when the task runs, so edits made before then are
                // included and later edits do not reach callback.
                Map unmodifiableHeaders = MapsKt.toMap(this.headers);
                Result result = this.result;
                Response response = this.response;
                // Argument order is result, response, headers.
                this.callback.invoke(result, response, unmodifiableHeaders);
                return Unit.INSTANCE;
            }
            default: {
                Map unmodifiableHeaders_0 = MapsKt.toMap(this.headers);
                Result result_0 = this.result;
                Response response_0 = this.response;
                this.callback.invoke(result_0, response_0, unmodifiableHeaders_0);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Takes a raw reply as status code, header map, body bytes and a long, wraps them in a Response,
 * logs it through Network.logResponse when cacheEnabled, and hands callback a success result with
 * that Response through ThreadHelper.
 */
package app.logging;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.network.Response;

import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NetworkResponseHandler extends Lambda implements Function4 {

    public final String tag;
    public final Request request;
    public final boolean cacheEnabled;
    public final Function2 callback;

    public NetworkResponseHandler(boolean z, String str, Request request, Function2 function2) {
        super(4);
        this.cacheEnabled = z;
        this.tag = str;
        this.request = request;
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int intValue = ((Number) obj).intValue();
        Map map = (Map) obj2;
        byte[] bArr = (byte[]) obj3;
        // The long goes into the second Response constructor slot, right after the status code.
        long longValue = ((Number) obj4).longValue();
        // Null headers or body throw here, before any Response is built.
        Intrinsics.checkNotNullParameter(map, "allHeaderFields");
        Intrinsics.checkNotNullParameter(bArr, "byteArray");
        Response response = new Response(intValue, longValue, map, bArr);
        if (this.cacheEnabled) {
            Network network = Network.INSTANCE;
            String url = this.request.getUrl();
            network.logResponse(this.tag, response, url, false, null);
        }
        // The status is not checked: a 500 reply still reaches callback paired with a success
        // result.
        ThreadHelper.INSTANCE.runOnDefaultThread(new SuccessResponseLambda(this.callback, response));
        return Unit.INSTANCE;
    }
}

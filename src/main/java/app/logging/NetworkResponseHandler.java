package app.logging;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.network.Response;

import java.util.Map;

public final class NetworkResponseHandler extends d6.l_2 implements c6.e_2 {

    public final String tag;
    public final Request request;
    public final boolean cacheEnabled;
    public final c6.c_2 callback;

    public NetworkResponseHandler(boolean z, String str, Request request, c6.c_2 function2) {
        super(4);
        this.cacheEnabled = z;
        this.tag = str;
        this.request = request;
        this.callback = function2;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3, Object obj4) {
        // Arguments arrive untyped, in the order status, headers, body, then a long. The long
        // becomes the Response's second argument.
        int intValue = ((Number) obj).intValue();
        Map map = (Map) obj2;
        byte[] bArr = (byte[]) obj3;
        long longValue = ((Number) obj4).longValue();
        d6.k_2.f(map, "allHeaderFields");
        d6.k_2.f(bArr, "byteArray");
        Response response = new Response(intValue, longValue, map, bArr);
        // Only the logging depends on this flag. The callback runs either way, on the default
        // thread rather than the caller's.
        if (this.cacheEnabled) {
            Network network = Network.instance;
            String url = this.request.getUrl();
            Network.logResponse(this.tag, response, url, false, null);
        }
        ThreadHelper.INSTANCE.runOnDefaultThread(new SuccessResponseLambda(this.callback, response));
        return P5.p_2.a;
    }
}

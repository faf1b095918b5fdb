package app.dispatch;

import android.net.Uri;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;

import logging.NoOpResultHandler;
import ngds.NgdsResultHandler;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// The other kinds (repayment page, web-view bridge, captcha, and a kotlin-reflect branch) stay in
// left-out/app/dispatch/WebBridgeCallback.java until their areas build.
public final class WebBridgeCallback extends Lambda implements Function3 {
    public final int kind;
    public final Object target;

    public WebBridgeCallback(int kind, Object target) {
        super(3);
        this.kind = kind;
        this.target = target;
    }

    public WebBridgeCallback(NgdsResultHandler probe, String endpoint) {
        super(3);
        this.kind = 1;
        this.target = endpoint;
    }

    @Override
    public final Object invoke(Object p02, Object p1, Object p2) {
        try {
            switch (this.kind) {
                case 1: {
                    Result result2 = (Result) p02;
                    Response response = (Response) p1;
                    Map<String, Object> map = (Map) p2;
                    Intrinsics.checkNotNullParameter(result2, "result");
                    if (result2.isSuccessful()) {
                        String endpoint = (String) this.target;
                        Intrinsics.checkNotNull(map);
                        try {
                            long longValue = ((Number) map.get("dnsEnd")).longValue() - ((Number) map.get("dnsStart")).longValue();
                            long longValue2 = ((Number) map.get("connectEnd")).longValue() - ((Number) map.get("connectStart")).longValue();
                            long longValue3 = ((Number) map.get("responseBodyStart")).longValue() - ((Number) map.get("requestHeadersStart")).longValue();
                            // Reports the connection timings of the endpoint to the geolocation service
                            if (longValue > 0 && longValue2 > 0 && longValue3 > 0) {
                                Uri.Builder uriAppendQueryParameter = Uri.parse(Constants.INSTANCE.get("ngds_gateway_url", "https://api.gateway.example") + "/ngds/v1.1/geolocation").buildUpon().appendQueryParameter("endpoint", endpoint).appendQueryParameter("dns_resolve", String.valueOf(longValue)).appendQueryParameter("established", String.valueOf(longValue2)).appendQueryParameter("ttfb", String.valueOf(longValue3)).appendQueryParameter("os", "AOS").appendQueryParameter("version", "2.9.0");
                                String string = uriAppendQueryParameter.build().toString();
                                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                                Request request = new Request(string, HttpMethod.GET, new byte[0], "application/json").setModule("Log").setVersion("2.9.0");
                                Network.INSTANCE.performRequest(request, false, NoOpResultHandler.instance);
                            }
                        } catch (Exception unused) {
                        }
                    }
                    return Unit.INSTANCE;
                }
                default:
                    return Unit.INSTANCE;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

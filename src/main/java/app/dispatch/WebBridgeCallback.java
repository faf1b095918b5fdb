/*
 * Serves as a three-argument callback whose kind field chooses what invoke does with its arguments
 * and with the target object. Kind 0 finishes a purchase on a RepaymentActivity, kind 1 reports
 * connection timings for an endpoint string, kinds 2 and 4 dispatch JavaScript bridge actions for
 * a WebViewFragment2 or a WebOverlayView2, and kinds 5 and 6 forward to a CaptchaResultHandler.
 * The target is cast to the type its kind expects, so a mismatched kind and target fails with
 * ClassCastException on the first call. Purchase replies go back to the page as JSON strings
 * through RepaymentActivity.postOnUiThread or an error dialog.
 */
package app.dispatch;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.PurchaseDetail;
import com.fenvozo.iap.Utils;
import com.fenvozo.iap.google.RepaymentActivity;
import com.fenvozo.member.auth.CaptchaResultHandler;
import com.fenvozo.view.WebViewCallback;

import app.webview.WebOverlayView2;
import app.webview.WebViewFragment2;
import logging.NoOpResultHandler;
import ngds.NgdsResultHandler;

import java.util.Map;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class WebBridgeCallback extends Lambda implements Function3 {
    /**
     * Read on every call; kind 3 and any value above 6 reach the throwing default.
     */
    public final int kind;
    /**
     * Held as Object and cast per kind: activity, endpoint string, fragment, overlay view or
     * captcha handler.
     */
    public final Object target;

    /**
     * The caller must pair kind with a target of the matching type, since nothing here checks it.
     */
    public WebBridgeCallback(int kind, Object target) {
        super(3);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds a kind 1 callback whose target is the endpoint string named in the timing report.
     */
    public WebBridgeCallback(NgdsResultHandler probe, String endpoint) {
        super(3);
        this.kind = 1;
        this.target = endpoint;
    }

    @Override
    public final Object invoke(Object p02, Object p1, Object p2) {
        try {
            switch (this.kind) {
                case 0: {
                    Result result = (Result) p02;
                    Product product = (Product) p1;
                    PurchaseDetail purchaseDetail = (PurchaseDetail) p2;
                    Intrinsics.checkNotNullParameter(result, "result");
                    RepaymentActivity activity = (RepaymentActivity) this.target;
                    // The ActivityTask is queued on the activity's UI thread before the reply is
                    // built, so it runs whichever branch follows.
                    activity.runOnUiThread(new ActivityTask(8, 0, activity));
                    // Error 30011 is reported to the page as a success
                    if (result.getErrorCode() == 30011) {
                        result = Result.Companion.getSuccessResult();
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("result", result.toJSONObject());
                    // Product and purchase detail are optional; a null one simply leaves its key
                    // out of the reply.
                    if (product != null) {
                        jsonObject.put("product", product.toJSONObject());
                    }
                    if (purchaseDetail != null) {
                        jsonObject.put("purchaseDetail", purchaseDetail.toJSONObject());
                    }
                    // The test runs after the 30011 substitution, so it sees the substituted
                    // result; server errors and code 40002 take the dialog path instead of posting
                    // directly.
                    if (!result.isServerError() && result.getErrorCode() != 40002) {
                        RepaymentActivity.postOnUiThread(activity, activity.pendingPayload, jsonObject.toString());
                    } else {
                        String message = Utils.INSTANCE.getString(activity, "stove_iap_purchase_error");
                        int errorCode = result.getErrorCode();
                        // The reply JSON travels inside this DispatchLambda2, which is handed to
                        // the error dialog rather than posted here.
                        DispatchLambda2 callback = new DispatchLambda2(0, activity, jsonObject);
                        ThreadHelper.INSTANCE.runOnUiThread(new ErrorDialogTask(activity, activity, errorCode, message, callback));
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    Result result2 = (Result) p02;
                    Response response = (Response) p1;
                    Map<String, Object> map = (Map) p2;
                    // Only a successful measurement is reported; any other result returns at once.
                    Intrinsics.checkNotNullParameter(result2, "result");
                    if (result2.isSuccessful()) {
                        String endpoint = (String) this.target;
                        // This check sits outside the inner try, so a null timing map throws out
                        // of invoke.
                        Intrinsics.checkNotNull(map);
                        try {
                            // Each duration is end minus start; for example dnsStart 100 and
                            // dnsEnd 130 give 30. A missing key fails on unboxing and the inner
                            // catch ends the report silently.
                            long longValue = ((Number) map.get("dnsEnd")).longValue() - ((Number) map.get("dnsStart")).longValue();
                            long longValue2 = ((Number) map.get("connectEnd")).longValue() - ((Number) map.get("connectStart")).longValue();
                            // Time to first byte runs from the start of the request headers to the
                            // start of the response body.
                            long longValue3 = ((Number) map.get("responseBodyStart")).longValue() - ((Number) map.get("requestHeadersStart")).longValue();
                            // Reports the connection timings of the endpoint to the geolocation service
                            if (longValue > 0 && longValue2 > 0 && longValue3 > 0) {
                                // All three durations must be positive, so a zero duration, as
                                // when a lookup was skipped, sends nothing. The gateway base comes
                                // from Constants with the shown default, and the timings go out as
                                // query parameters.
                                Uri.Builder uriAppendQueryParameter = Uri.parse(Constants.INSTANCE.get("ngds_gateway_url", "https://api.gateway.example") + "/ngds/v1.1/geolocation").buildUpon().appendQueryParameter("endpoint", endpoint).appendQueryParameter("dns_resolve", String.valueOf(longValue)).appendQueryParameter("established", String.valueOf(longValue2)).appendQueryParameter("ttfb", String.valueOf(longValue3)).appendQueryParameter("os", "AOS").appendQueryParameter("version", "2.9.0");
                                String string = uriAppendQueryParameter.build().toString();
                                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                                // A GET with an empty body, tagged with the Log module and the
                                // same version string as the query.
                                Request request = new Request(string, HttpMethod.GET, new byte[0], "application/json").setModule("Log").setVersion("2.9.0");
                                // Nothing here examines the outcome; invoke returns Unit either
                                // way.
                                Network.INSTANCE.performRequest(request, false, NoOpResultHandler.instance);
                            }
                        } catch (Exception unused) {
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    String action = (String) p02;
                    String data = (String) p1;
                    String callbackId = (String) p2;
                    Intrinsics.checkNotNullParameter(action, "action");
                    WebViewFragment2 fragment = (WebViewFragment2) this.target;
                    // Value requests leave this block, close requests go on to the close listener
                    valueRequest: {
                        // Each case matches the hash of one action name and then confirms with
                        // equals, so an action that only shares a hash, like any unknown action,
                        // returns without doing anything.
                        switch (action.hashCode()) {
                            case -1387710753:
                                if (!action.equals("getAllStoveValue")) {
                                    return Unit.INSTANCE;
                                }
                                break valueRequest;
                            case -1325422383:
                                if (!action.equals("closeCommunity")) {
                                    return Unit.INSTANCE;
                                }
                                break;
                            case -129650166:
                                if (!action.equals("getStoveValue")) {
                                    return Unit.INSTANCE;
                                }
                                break valueRequest;
                            case -120664351:
                                if (!action.equals("closeWebview")) {
                                    return Unit.INSTANCE;
                                }
                                break;
                            case -56506402: {
                                if (!action.equals("refreshToken")) {
                                    return Unit.INSTANCE;
                                }
                                // Without an access token nothing happens, and no WebViewCallback
                                // is created for this callback id.
                                AccessToken accessToken = Auth.getAccessToken();
                                if (accessToken != null) {
                                    // A null attachedContext means the fragment has no context
                                    // yet, and the access is reported as an uninitialized
                                    // property.
                                    Context context = fragment.attachedContext;
                                    if (context == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                                        // Unreachable, since the call above always throws.
                                        throw null;
                                    }
                                    // The WebViewCallback carries the callback id, action and data
                                    // so the refresh outcome can be tied back to the page's
                                    // request.
                                    accessToken.refresh(context, new WebViewCallback(callbackId, fragment, action, data));
                                }
                                return Unit.INSTANCE;
                            }
                            case 483103770:
                                if (!action.equals("getDeviceInfo")) {
                                    return Unit.INSTANCE;
                                }
                                break valueRequest;
                            case 1388468386:
                                if (!action.equals("getVersion")) {
                                    return Unit.INSTANCE;
                                }
                                break valueRequest;
                            case 1766738026: {
                                // A null payload is ignored for this action.
                                if (!action.equals("sendingDataToClient") || data == null) {
                                    return Unit.INSTANCE;
                                }
                                // Writes a static field shared with the overlay handler in kind 4,
                                // replacing whatever map either one stored before.
                                WebViewFragment2.emptyMap = MapsKt.mapOf(new Pair("userAction", data));
                                // A withdraw_complete payload also logs the user out with the
                                // fragment's context.
                                if (data.equals("withdraw_complete")) {
                                    Context context = fragment.attachedContext;
                                    if (context == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                                        throw null;
                                    }
                                    Auth.logout(context);
                                }
                                return Unit.INSTANCE;
                            }
                            case 1967798203:
                                if (!action.equals("getValue")) {
                                    return Unit.INSTANCE;
                                }
                                break valueRequest;
                            default:
                                return Unit.INSTANCE;
                        }
                        // Both close actions end here: the data is wrapped under received_data, or
                        // an empty map is used when it is null.
                        Map closeData = data == null ? MapsKt.emptyMap() : MapsKt.mapOf(new Pair("received_data", data));
                        kotlin.Function closeListener = fragment.getCallback();
                        // With no listener registered, the close request is dropped silently;
                        // otherwise the listener receives false and the map.
                        if (closeListener != null) {
                            ((Function2) closeListener).invoke(Boolean.FALSE, closeData);
                        }
                        return Unit.INSTANCE;
                    }
                    // Value requests do nothing, not even logging, when the fragment has no
                    // WebView.
                    WebView webView = fragment.getWebView();
                    if (webView != null) {
                        // The trace name is the fragment's log tag plus .onViewCreated, tagged as
                        // WEBVIEW and StoveJavaScriptInterface, with the action, data and callback
                        // id attached.
                        Logger.traceWithDefaults(Logger.INSTANCE, null, new StringBuilder().append(fragment.getLogTag()).append(".onViewCreated").toString(),
                                CollectionsKt.arrayListOf(LogTag.WEBVIEW, "StoveJavaScriptInterface"),
                                MapsKt.mapOf(new Pair("action", action), new Pair("data", data), new Pair("callback_id", callbackId)),
                                null, 17);
                        if (data != null) {
                            // The data string itself is loaded as the URL; with null data the
                            // request is only logged.
                            webView.loadUrl(data);
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 4: {
                    String action = (String) p02;
                    String data = (String) p1;
                    String callbackId = (String) p2;
                    Intrinsics.checkNotNullParameter(action, "action");
                    WebOverlayView2 webOverlayView2 = (WebOverlayView2) this.target;
                    // Accepts the same action names as kind 2 except refreshToken, which falls to
                    // default and is ignored here.
                    switch (action.hashCode()) {
                        case -1387710753:
                            if (!action.equals("getAllStoveValue")) {
                                return Unit.INSTANCE;
                            }
                            break;
                        case -1325422383:
                            if (!action.equals("closeCommunity")) {
                                return Unit.INSTANCE;
                            }
                            // Closing hands the data, wrapped under received_data or as an empty
                            // map, to showNextRequest with false instead of calling a close
                            // listener.
                            webOverlayView2.showNextRequest(data == null ? MapsKt.emptyMap() : MapsKt.mapOf(new Pair("received_data", data)), false);
                            return Unit.INSTANCE;
                        case -129650166:
                            if (!action.equals("getStoveValue")) {
                                return Unit.INSTANCE;
                            }
                            break;
                        case -120664351:
                            if (!action.equals("closeWebview")) {
                                return Unit.INSTANCE;
                            }
                            webOverlayView2.showNextRequest(data == null ? MapsKt.emptyMap() : MapsKt.mapOf(new Pair("received_data", data)), false);
                            return Unit.INSTANCE;
                        case 483103770:
                            if (!action.equals("getDeviceInfo")) {
                                return Unit.INSTANCE;
                            }
                            break;
                        case 1388468386:
                            if (!action.equals("getVersion")) {
                                return Unit.INSTANCE;
                            }
                            break;
                        case 1766738026: {
                            if (!action.equals("sendingDataToClient") || data == null) {
                                return Unit.INSTANCE;
                            }
                            // Shares the static field written by the fragment handler, so the
                            // latest sendingDataToClient from either place wins.
                            WebViewFragment2.emptyMap = MapsKt.mapOf(new Pair("userAction", data));
                            if (data.equals("withdraw_complete")) {
                                // The context comes from the overlay view itself and is checked
                                // non-null before logout.
                                Context context = webOverlayView2.getContext();
                                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                                Auth.logout(context);
                            }
                            return Unit.INSTANCE;
                        }
                        case 1967798203:
                            if (!action.equals("getValue")) {
                                return Unit.INSTANCE;
                            }
                            break;
                        default:
                            return Unit.INSTANCE;
                    }
                    // Value requests load the data string as a URL in the overlay's WebView,
                    // without the trace logging kind 2 performs.
                    if (data != null) {
                        WebView webView = webOverlayView2.getWebView();
                        if (webView != null) {
                            webView.loadUrl(data);
                        }
                    }
                    return Unit.INSTANCE;
                }
                // Kinds 5 and 6 behave the same, passing the result and two strings on unchanged.
                case 5:
                    ((CaptchaResultHandler) this.target).invoke((Result) p02, (String) p1, (String) p2);
                    return Unit.INSTANCE;
                case 6:
                    ((CaptchaResultHandler) this.target).invoke((Result) p02, (String) p1, (String) p2);
                    return Unit.INSTANCE;
                // Kind 3 and any value not listed above end up here.
                default: throw new IllegalArgumentException("kind " + this.kind);
            }
        } catch (Throwable e) {
            // Checked exceptions from the JSON calls reach the caller as they are, without
            // wrapping.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable leaves as its own type while the method
        // signature declares no checked exception.
        throw (T) thrown;
    }
}

/*
 * Dispatches messages from a page shown in a WebViewFragment by action name. The five value and
 * info requests load the given data string into the captured WebView. The two close requests pop
 * the fragment and report a canceled result to its listener. Any other action is ignored.
 */
package com.fenvozo.auth.ui;

import android.webkit.WebView;

import com.fenvozo.auth.ui.email.WebViewFragment;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WebViewMessageHandler2 extends Lambda implements Function2 {
    public final WebViewFragment $fragment;
    public final WebView $webView;

    public WebViewMessageHandler2(WebViewFragment webViewFragment, WebView webView) {
        super(2);
        this.$fragment = webViewFragment;
        this.$webView = webView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String action = (String) obj;
        String data = (String) obj2;
        Intrinsics.checkNotNullParameter(action, "action");
        // The action must be non-null, because both the check above and a Java switch on a null
        // String would throw.
        switch (action) {
            case "getAllStoveValue":
            case "getStoveValue":
            case "getDeviceInfo":
            case "getVersion":
            case "getValue":
                // the data holds the script that answers the page
                WebView webView = this.$webView;
                // Nothing is loaded when the WebView is null or the message carried no data.
                if (webView != null && data != null) {
                    webView.loadUrl(data);
                }
                break;
            case "closeCommunity":
            case "closeWebview":
                this.$fragment.popBackStack();
                // Data sent with a close request is forwarded under the receivedData key; without
                // data the listener gets an empty map, never null.
                Map map = data == null ? MapsKt.emptyMap() : MapsKt.mapOf(TuplesKt.to("receivedData", data));
                Function2 listener = this.$fragment.getListener();
                if (listener != null) {
                    listener.invoke(Result.Companion.getCanceledResult(), map);
                }
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}

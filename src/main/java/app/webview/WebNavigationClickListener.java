/*
 * Turns button clicks into WebView navigation or a result report on a WebViewFragment2, with the
 * action number fixed at construction choosing which. The WebView and the callback are fetched
 * from the fragment on every click, so they reflect its current state rather than the state at
 * construction.
 */
package app.webview;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Action codes: 0 go to the first history entry, 1 back, 2 forward, 3 reload. 4 and 5 invoke
 * callback with FALSE and TRUE respectively. When the WebView or callback is null, the click
 * does nothing.
 */
public final class WebNavigationClickListener implements View.OnClickListener {
    public final int action;
    public final WebViewFragment2 navigator;

    public WebNavigationClickListener(WebViewFragment2 webViewFragment2, int i) {
        this.action = i;
        this.navigator = webViewFragment2;
    }

    @Override
    public final void onClick(View view) {
        // A new empty map is the payload for both callback actions; the navigation actions ignore
        // it.
        Map defaultValues = MapsKt.emptyMap();
        WebViewFragment2 webViewFragment2 = this.navigator;
        switch (this.action) {
            case 0:
                Map map = WebViewFragment2.emptyMap;
                Intrinsics.checkNotNullParameter(webViewFragment2, "this$0");
                // The pending-load flag is set before navigating and stays set even when the
                // WebView is null and nothing moves.
                webViewFragment2.setHasPendingLoad(true);
                WebView webView = webViewFragment2.getWebView();
                if (webView != null) {
                    // The offset is minus the current index; for example, at index 3 it moves by
                    // -3 to index 0, and at index 0 it moves by 0.
                    webView.goBackOrForward(-webView.copyBackForwardList().getCurrentIndex());
                    return;
                }
                return;
            case 1:
                Map map2 = WebViewFragment2.emptyMap;
                Intrinsics.checkNotNullParameter(webViewFragment2, "this$0");
                WebView webView2 = webViewFragment2.getWebView();
                // canGoBack guards the call, so a click at the first history entry is ignored.
                if (webView2 != null && webView2.canGoBack()) {
                    webView2.goBack();
                    return;
                }
                return;
            case 2:
                Map map3 = WebViewFragment2.emptyMap;
                Intrinsics.checkNotNullParameter(webViewFragment2, "this$0");
                WebView webView3 = webViewFragment2.getWebView();
                // Likewise, a forward click at the last history entry is ignored.
                if (webView3 != null && webView3.canGoForward()) {
                    webView3.goForward();
                    return;
                }
                return;
            case 3:
                Map map4 = WebViewFragment2.emptyMap;
                Intrinsics.checkNotNullParameter(webViewFragment2, "this$0");
                WebView webView4 = webViewFragment2.getWebView();
                if (webView4 != null) {
                    // Reloads the current page without setting the pending-load flag, unlike
                    // action 0.
                    webView4.reload();
                    return;
                }
                return;
            case 4:
                Map map5 = WebViewFragment2.emptyMap;
                Intrinsics.checkNotNullParameter(webViewFragment2, "this$0");
                kotlin.Function function2 = webViewFragment2.getCallback();
                // With no callback registered, the close click is silently dropped.
                if (function2 != null) {
                    ((Function2) function2).invoke(Boolean.FALSE, defaultValues);
                    return;
                }
                return;
            // Any action number outside 0 to 4 lands here and reports TRUE, so out-of-range codes
            // behave like 5.
            default:
                Map map6 = WebViewFragment2.emptyMap;
                Intrinsics.checkNotNullParameter(webViewFragment2, "this$0");
                kotlin.Function function22 = webViewFragment2.getCallback();
                if (function22 != null) {
                    ((Function2) function22).invoke(Boolean.TRUE, defaultValues);
                    return;
                }
                return;
        }
    }
}

/*
 * Back-press handler whose variant picks the target: 0 a WebViewFragment2, 1 a WebOverlayView2.
 * For the fragment, it steps back through the WebView history. When no history is left, it reports
 * to the fragment's callback with FALSE and an empty map.
 */
package app.webview;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;

public final class WebBackPressedCallback extends OnBackPressedCallback {
    public final int variant;
    public final Object target;

    /**
     * Callbacks made with this constructor are enabled from the start.
     */
    public WebBackPressedCallback(int i, Object obj) {
        // Passing true enables the callback, so while registered it takes the back press ahead of
        // the default handling.
        super(true);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final void handleOnBackPressed() {
        int i = this.variant;
        Object target = this.target;
        switch (i) {
            case 0:
                Map map = WebViewFragment2.emptyMap;
                WebViewFragment2 webViewFragment2 = (WebViewFragment2) target;
                WebView webView = webViewFragment2.getWebView();
                if (webView != null) {
                    // For example, after loading page A and then page B, one back press returns to
                    // A; a second finds no history and invokes the callback instead.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return;
                    } else {
                        Map defaultValues = MapsKt.emptyMap();
                        kotlin.Function function2 = webViewFragment2.getCallback();
                        // With no callback, or no WebView, the press is still consumed and nothing
                        // visible happens.
                        if (function2 != null) {
                            ((Function2) function2).invoke(Boolean.FALSE, defaultValues);
                            return;
                        }
                        return;
                    }
                }
                return;
            case 1:
                ((WebOverlayView2) target).handleBack();
                return;
            // Any variant other than 0 or 1 throws, so only those two are valid.
            default: throw new IllegalArgumentException("variant " + i);
        }
    }
}

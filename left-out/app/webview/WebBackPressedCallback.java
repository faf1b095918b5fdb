/*
 * Routes a back press by variant: 0 walks a WebViewFragment2's page history back, 1 hands it to a
 * WebOverlayView2, and any other value drives a FragmentManager. Each branch casts target, so
 * target must match the type its variant expects.
 */
package app.webview;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import java.util.Map;
import androidx.fragment.app.FragmentManager;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class WebBackPressedCallback extends OnBackPressedCallback {
    public final int variant;
    public final Object target;

    public WebBackPressedCallback(int i, Object obj) {
        super(true);
        this.variant = i;
        this.target = obj;
    }

    /**
     * Unlike the int constructor, this one starts disabled and always selects the FragmentManager
     * branch.
     */
    public WebBackPressedCallback(FragmentManager manager) {
        super(false);
        this.variant = 2;
        this.target = manager;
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
                    // History is used up first. Only when there is no earlier page is viewModel
                    // invoked, with false and an empty map. A null WebView or null viewModel
                    // leaves the press unhandled.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return;
                    } else {
                        Map defaultValues = MapsKt.emptyMap();
                        Lambda function2 = webViewFragment2.viewModel;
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
            default:
                FragmentManager manager = (FragmentManager) target;
                // x(true) runs before h's enabled state is checked, and that state picks O() or
                // g.b().
                manager.x(true);
                if (manager.h.isEnabled()) {
                    manager.O();
                    return;
                } else {
                    manager.g.b();
                    return;
                }
        }
    }
}

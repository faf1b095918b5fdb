/*
 * Routes clicks from the overlay's navigation and close buttons to the owning WebOverlayView2,
 * with the kind number picking the action. Kinds 1 to 4 move the owner's current web view through
 * its history or reload it, and do nothing when there is no web view. Kind 0 and every other kind
 * end the current request through showNextRequest; the two paths differ only in the bottomClose
 * flag they pass.
 */
package app.webview;

import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class OverlayClickListener implements View.OnClickListener {
    // 0: bottom close, 1: home, 2: back, 3: forward, 4: reload, other: close
    public final int kind;
    /**
     * The overlay whose web view and request queue each click acts on; showRequest installs these
     * listeners with itself as owner.
     */
    public final WebOverlayView2 owner;

    public OverlayClickListener(WebOverlayView2 webOverlayView, int kind) {
        this.kind = kind;
        this.owner = webOverlayView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                WebOverlayView2 owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Passing true lets showNextRequest count the current request as completed when
                // its bottom close button type is Text or DoNotShowNeverText.
                owner.showNextRequest(MapsKt.emptyMap(), true);
                return;
            }
            case 1: {
                WebOverlayView2 owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The flag is set even when no web view or history is found below.
                owner.goingBack = true;
                WebView webView = owner.getWebView();
                if (webView != null) {
                    WebBackForwardList history = webView.copyBackForwardList();
                    if (history != null) {
                        int currentIndex = history.getCurrentIndex();
                        WebView targetWebView = owner.getWebView();
                        if (targetWebView != null) {
                            // jump back to the first page of the history
                            targetWebView.goBackOrForward(-currentIndex);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                WebOverlayView2 owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                WebView webView = owner.getWebView();
                // A click at the start of history is ignored here, whereas the system back key
                // goes through handleBack and can close the request.
                if (webView == null || !webView.canGoBack()) {
                    return;
                }
                webView.goBack();
                return;
            }
            case 3: {
                WebOverlayView2 owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                WebView webView = owner.getWebView();
                if (webView == null || !webView.canGoForward()) {
                    return;
                }
                webView.goForward();
                return;
            }
            case 4: {
                WebOverlayView2 owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                WebView webView = owner.getWebView();
                if (webView != null) {
                    webView.reload();
                    return;
                }
                return;
            }
            default: {
                WebOverlayView2 owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Close and any unknown kind pass false, so this path never adds the current
                // request to the completed list.
                owner.showNextRequest(MapsKt.emptyMap(), false);
                return;
            }
        }
    }
}

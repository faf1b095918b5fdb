/*
 * Runs posted layout passes for WebOverlayView2: each kind raises the overlay to the front of its
 * parent, asks for window insets again, then requests layout and a redraw. Kind 1, posted once the
 * overlay is attached, also sizes the web view. In the partial layout it only requests a web view
 * layout, while in the full layout it measures and lays out the web view at the overlay's current
 * width and height at once. Kind 0 and any other kind do the same steps.
 */
package app.webview;

import android.view.View;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayLayoutRunnable implements Runnable {
    public final int kind;
    public final WebOverlayView2 owner;

    public OverlayLayoutRunnable(WebOverlayView2 webOverlayView, int kind) {
        this.kind = kind;
        this.owner = webOverlayView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                WebOverlayView2 owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.bringToFront();
                owner.requestApplyInsets();
                owner.requestLayout();
                owner.invalidate();
                return;
            }
            case 1: {
                WebOverlayView2 owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.bringToFront();
                owner.requestApplyInsets();
                WebView webView = owner.getWebView();
                if (webView != null) {
                    // partialBinding is set only when the current request uses the partial display
                    // type, since showRequest clears both bindings and then sets one.
                    if (owner.partialBinding != null) {
                        webView.requestLayout();
                    } else {
                        // full layout: size the web view to the whole overlay right away
                        webView.measure(View.MeasureSpec.makeMeasureSpec(owner.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(owner.getHeight(), 1073741824));
                        webView.layout(0, 0, owner.getWidth(), owner.getHeight());
                    }
                }
                owner.requestLayout();
                owner.invalidate();
                return;
            }
            default: {
                WebOverlayView2 owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.bringToFront();
                owner.requestApplyInsets();
                owner.requestLayout();
                owner.invalidate();
                return;
            }
        }
    }
}

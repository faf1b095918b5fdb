/*
 * Brings an overlay to the front and forces fresh insets, layout and a redraw. Kind 0 also re-lays
 * out the overlay's WebView, while kind 1 and any other value refresh the overlay alone.
 */
package app.webview;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewRefreshRunnable implements Runnable {

    public final int kind;
    public final WebOverlayView overlay;

    public ViewRefreshRunnable(WebOverlayView overlay, int kind) {
        this.kind = kind;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WebOverlayView overlayView = this.overlay;
                Intrinsics.checkNotNullParameter(overlayView, "this$0");
                overlayView.bringToFront();
                overlayView.requestApplyInsets();
                final View webView = overlayView.getWebView();
                if(webView!=null){
                    // With a partial binding the WebView is only asked to lay out again. Without
                    // one it is measured and placed to fill the overlay: a 1080 by 1920 overlay
                    // gives EXACTLY specs of 1080 and 1920 and bounds from (0,0) to (1080,1920).
                    if(overlayView.partialBinding!=null){
                        webView.requestLayout(); //re-layout the WebView
                    }else{
                        webView.measure(View.MeasureSpec.makeMeasureSpec(overlayView.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(overlayView.getHeight(), View.MeasureSpec.EXACTLY));
                        webView.layout(0, 0, overlayView.getWidth(), overlayView.getHeight());
                    }
                }
                // The overlay itself is then re-laid out and redrawn in both branches.
                overlayView.requestLayout();
                overlayView.invalidate();
                return;
            case 1:
                View it=this.overlay;
                Intrinsics.checkNotNullParameter(it,"this$0");
                it.bringToFront();
                it.requestApplyInsets();
                it.requestLayout();
                it.invalidate();
                return;
            default:
                View view=this.overlay;
                Intrinsics.checkNotNullParameter(view,"this$0");
                view.bringToFront();
                view.requestApplyInsets();
                view.requestLayout();
                view.invalidate();
                return;
        }
    }
}

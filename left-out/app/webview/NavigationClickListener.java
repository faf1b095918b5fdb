/*
 * Handles taps on an overlay's navigation and request controls, with kind picking the action. Kind
 * 0 returns the WebView to its first history entry, 1 and 2 step back and forward when they can, 3
 * reloads, and 4 and any other value call showNextRequest. Each WebView action fetches the WebView
 * from the overlay on every tap and does nothing when it is null.
 */
package app.webview;

import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class NavigationClickListener implements View.OnClickListener {

    public final int kind;
    public final WebOverlayView overlay;

    public NavigationClickListener (WebOverlayView overlay, int kind) {
        this.kind = kind;
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WebOverlayView overlay1 = this.overlay;
                Intrinsics.checkNotNullParameter(overlay1, "this$0");
                // dismissPending is set before the WebView and its history are checked, so it is
                // set even when nothing navigates.
                overlay1.dismissPending=true;
                WebView w0=overlay1.getWebView();
                if(w0!=null){
                    WebBackForwardList history=w0.copyBackForwardList();
                    if(history!=null){
                        int current=history.getCurrentIndex();
                        WebView webView=overlay1.getWebView();
                        if(webView!=null){
                            // With the current index at 3, stepping by -3 moves to index 0, the
                            // oldest entry.
                            webView.goBackOrForward(-current); //return to the first history entry
                        }
                    }
                }
                return;
            case 1:
                WebOverlayView overlay2=this.overlay;
                Intrinsics.checkNotNullParameter(overlay2,"this$0");
                WebView w02=overlay2.getWebView();
                // canGoBack and canGoForward guard these steps, so a tap at either end of the
                // history makes no call.
                if(w02!=null&&w02.canGoBack()) w02.goBack();
                return;
            case 2:
                WebOverlayView overlay3=this.overlay;
                Intrinsics.checkNotNullParameter(overlay3,"this$0");
                WebView w03=overlay3.getWebView();
                if(w03!=null&&w03.canGoForward()) w03.goForward();
                return;
            case 3:
                WebOverlayView overlay4=this.overlay;
                Intrinsics.checkNotNullParameter(overlay4,"this$0");
                WebView w04=overlay4.getWebView();
                if(w04!=null) w04.reload();
                return;
            case 4:
                WebOverlayView overlay5=this.overlay;
                Intrinsics.checkNotNullParameter(overlay5,"this$0");
                // Kind 4 and the default differ only in the boolean they pass, and both pass an
                // empty map.
                overlay5.showNextRequest(MapsKt.emptyMap(),false);
                return;
            default:
                WebOverlayView overlay6=this.overlay;
                Intrinsics.checkNotNullParameter(overlay6,"this$0");
                overlay6.showNextRequest(MapsKt.emptyMap(),true);
                return;
        }
    }

}

/*
 * Dispatches named messages from a web page to VTCOLoginFragment. Four names are handled: three
 * are routed to fragment methods, and additional login options loads the given data as a URL into
 * the WebView. Unknown names are ignored.
 */
package com.fenvozo.auth.ui;

import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WebMessageHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final VTCOLoginFragment fragment;
    public final WebView webView;

    public WebMessageHandler(VTCOLoginFragment fragment, WebView webView) {
        super(2);
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public Unit invoke(Object p1, Object p2) {
        String result = (String)p1;
        String data = (String)p2;

        Intrinsics.checkNotNullParameter(result, "result");
        // A string switch compares hash codes first and then confirms with equals, so a different
        // string with the same hash code still falls through with no effect.
        switch (result.hashCode()) {
            case -1492908994:
                if (result.equals("sendLoginResult")) {
                    this.fragment.handleSendLoginResult(data);
                }
                break;
            case -120664351:
                if (result.equals("closeWebview")) {
                    this.fragment.loadLoginPage();
                }
                break;
            case 294262190:
                if (result.equals("requestThirdParty")) {
                    this.fragment.handleRequestThirdPartyAuth(data, this.webView);
                }
                break;
            case 774373564:
                if (result.equals("additionalLoginOptions")) {
                    WebView view = this.webView;
                    // The WebView and the data may each be null; if either is null, the load is
                    // skipped rather than failing.
                    if (view != null && data != null) {
                        view.loadUrl(data);
                    }
                }
        }

        return Unit.INSTANCE;
    }
}

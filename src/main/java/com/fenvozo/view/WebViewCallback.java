/*
 * Delivers a Result back to the page whose JavaScript request started it. invoke serialises the
 * result under a "result" key and wraps it with makeJavascriptCallback for the stored callbackId.
 * It then logs the action, data and script, and runs the script in the holder's WebView through
 * loadUrl.
 */
package com.fenvozo.view;

import app.webview.WebViewFragment2;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.MapsKt;

import android.webkit.WebView;

import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebViewCallback extends Lambda implements Function1 {
    public final  String callbackId;
    public final  String data;
    public final  WebViewFragment2 webViewHolder;
    public final  String action;
  
	public WebViewCallback(String callbackId, WebViewFragment2 webViewHolder, String action, String data) {
        super(1);
        this.callbackId = callbackId;
        this.webViewHolder = webViewHolder;
        this.action = action;
        this.data = data;
    }
    
    public final Object invoke(Object object) {
        // The argument must be a Result; any other type throws ClassCastException.
        Result result = (Result)object;
        JSONObject callbackResult = new JSONObject();
        try {
            callbackResult.put("result", result.toJSONObject());
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        // The third argument is null here, as in every call to makeJavascriptCallback in
        // JavascriptActionHandler.
        String jsCallback = StoveJavaScriptInterface.Companion.makeJavascriptCallback(callbackId, callbackResult.toString(), null);

        Map map = WebViewFragment2.emptyMap;
        WebViewFragment2 webViewFragment = this.webViewHolder;
        
        WebView webView = webViewFragment.getWebView();
        // With no WebView, the callback is dropped without logging, and the page never gets a
        // reply.
        if(webView != null) {
            Logger.traceWithDefaults(Logger.INSTANCE, null, webViewFragment.getTag() + ".onViewCreated", CollectionsKt.arrayListOf(LogTag.WEBVIEW, "StoveJavaScriptInterface"), MapsKt.mapOf(new Pair("action", this.action), new Pair("data", this.data), new Pair("callback", jsCallback)), null, 17);
            // The callback string goes to loadUrl exactly as built, so makeJavascriptCallback
            // alone decides its format.
            webView.loadUrl(jsCallback);
        }
        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it, since the functional interface declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

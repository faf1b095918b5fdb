package com.fenvozo.auth.ui;

import android.webkit.WebView;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.StoveAppProvider;
import com.fenvozo.auth.ui.email.JavaScriptInterface;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * Receives a provider login outcome and either hands a JSON result to the page or routes the
 * failure to error handling.
 */
public final class ProviderLoginResultHandler extends Lambda implements Function2 {

    public final VTCOLoginFragment $rawApplicationContext;
    public final Provider provider;
    public final WebView webView;

    public ProviderLoginResultHandler(WebView webView, Provider provider, VTCOLoginFragment rawApplicationContext) {
        super(2);
        this.webView = webView;
        this.provider = provider;
        this.$rawApplicationContext = rawApplicationContext;
    }

    public final void handleProviderResult(Result providerResult, Map<String, String> providerLoginMap) {
        // JSONObject.put declares the checked JSONException, and this catch lets it leave a method
        // that declares no checked exceptions.
        try {
            Intrinsics.checkNotNullParameter(providerResult, "providerResult");
            Intrinsics.checkNotNullParameter(providerLoginMap, "providerLoginMap");

            if (providerResult.isSuccessful()) {

                JSONObject jSONObject = new JSONObject();
                // Map entries are put after the provider code, so a map key "provider" replaces
                // it. A null map value removes that key instead of storing it.
                jSONObject.put("provider", this.provider.getProviderCode());

                for (Map.Entry<String, String> entry : providerLoginMap.entrySet()) {
                    jSONObject.put(entry.getKey(), entry.getValue());
                }

                String jSONObject2 = jSONObject.toString();
                Intrinsics.checkNotNullExpressionValue(jSONObject2, "toString(...)");

                String makeJavascriptCallback = JavaScriptInterface.Companion.makeJavascriptCallback("onThirdPartyResult", jSONObject2, null);
                WebView webView = this.webView;
                // With no WebView, a successful login produces no page callback at all.
                if (webView != null) {
                    webView.post(() -> webView.loadUrl(makeJavascriptCallback));
                }

            } else if (providerResult.isServerError() && (this.provider instanceof StoveAppProvider)) {
                VTCOLoginFragment._access$handleStoveAppErrorResult(this.$rawApplicationContext, providerResult, this.webView);
            } else {
                OperationUI.handleResult(this.$rawApplicationContext, providerResult, IgnoreProviderResultHandler.INSTANCE);
            }
        } catch (Throwable thrown) {
            // rethrow never returns. Writing throw here only gives this path an ending.
            throw rethrow(thrown);
        }
    }

    // Runs on the WebView: hands the JavaScript callback to the page.
    public static final void loadJavascriptUrl(WebView view, String js) {
        Intrinsics.checkNotNullParameter(js, "$js");
        view.loadUrl(js);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The arguments must be a Result and a Map; any other type fails the cast.
        handleProviderResult((Result) o, (Map) o1);
        return Unit.INSTANCE;
    }

    // Rethrows any throwable (including checked JSONException) unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

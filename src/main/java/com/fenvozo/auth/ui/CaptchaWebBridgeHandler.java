/*
 * Dispatches messages from the captcha web page by name. The first argument picks the action, and
 * the second carries its payload: a URL, a JSON log event or a validation token. Closing and
 * validation both pop the fragment off the back stack before telling the fragment's listener, so
 * the listener gets either a canceled result or a success result with the payload. Unknown names
 * are ignored, and every path returns Unit.
 */
package com.fenvozo.auth.ui;

import android.webkit.WebView;

import com.fenvozo.auth.ui.captcha.CaptchaWebFragment;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class CaptchaWebBridgeHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final CaptchaWebFragment fragment;
    /**
     * May be null; value requests are then dropped instead of loaded.
     */
    public final WebView view;

    public CaptchaWebBridgeHandler(CaptchaWebFragment captchaWebFragment, WebView webView) {
        super(2);
        this.fragment = captchaWebFragment;
        this.view = webView;
    }

    @Override
    public final Unit invoke(Object object, Object object2) {
        String str = (String) object;
        String str2 = (String) object2;
        // A null action name throws here, before the switch on the string. A null payload is
        // allowed, and each case checks it itself.
        Intrinsics.checkNotNullParameter(str, "result");
        switch (str) {
            case "getAllStoveValue":
            case "getStoveValue":
            case "getDeviceInfo":
            case "getVersion":
            case "getValue":
                // Value requests: load the URL passed back by the page
                WebView webView = this.view;
                if (webView != null && str2 != null) {
                    webView.loadUrl(str2);
                }
                break;
            case "closeWebview":
                // The listener gets a canceled result with no payload, unlike in captchaValidated.
                this.fragment.popBackStack();
                Function2 listener = this.fragment.getListener();
                if (listener != null) {
                    listener.invoke(Result.Companion.getCanceledResult(), null);
                }
                break;
            case "addLogEvent":
                if (str2 != null) {
                    CaptchaWebFragment captchaWebFragment2 = this.fragment;
                    try {
                        // Malformed JSON raises a JSONException, which rethrow passes on
                        // unchanged. A missing event_name becomes an empty string through
                        // optString, and a missing action_param becomes an empty object, so
                        // logEvent always gets non-null arguments.
                        JSONObject jSONObject = new JSONObject(str2);
                        String optString = jSONObject.optString("event_name");
                        JSONObject optJSONObject = jSONObject.optJSONObject("action_param");
                        if (optJSONObject == null) {
                            optJSONObject = new JSONObject();
                        }
                        Intrinsics.checkNotNull(optString);
                        captchaWebFragment2.logEvent(optString, optJSONObject);
                    } catch (Exception e) {
                        throw rethrow(e);
                    }
                }
                break;
            case "captchaValidated":
                // A null token makes the whole message a no-op: the fragment stays on the back
                // stack and the listener is not called.
                if (str2 != null) {
                    CaptchaWebFragment captchaWebFragment3 = this.fragment;
                    captchaWebFragment3.popBackStack();
                    Function2 listener2 = captchaWebFragment3.getListener();
                    if (listener2 != null) {
                        listener2.invoke(Result.Companion.getSuccessResult(), str2);
                    }
                }
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Throws the given throwable as it is, with no wrapping. The unchecked generic cast lets a
     * checked exception leave invoke, which declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}

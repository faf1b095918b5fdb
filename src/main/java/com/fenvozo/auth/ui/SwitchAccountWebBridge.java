/*
 * Dispatches actions sent from the switch-account web page to SwitchAccountFragment, each call
 * carrying an action name and an optional string payload. Close actions pop the fragment and
 * deliver its result. addLogEvent parses the payload as JSON and logs it, and sendingDataToClient
 * with account_switch_completed marks the switch done and logs out. Value requests load the
 * payload back into the web view when it is a javascript: URL, and unknown actions return Unit
 * with no effect.
 */
package com.fenvozo.auth.ui;

import android.content.Context;
import android.webkit.WebView;

import com.fenvozo.auth.Auth;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SwitchAccountWebBridge extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    public final SwitchAccountFragment fragment;
    public final WebView webView;

    public SwitchAccountWebBridge(SwitchAccountFragment switchAccountFragment, WebView webView2) {
        super(2);
        this.fragment = switchAccountFragment;
        this.webView = webView2;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter((String) obj, "action");
        // Cases are selected by the action's hashCode and confirmed with equals, because different
        // strings can share a hash; a hash match with other text returns without effect.
        switch (((String) obj).hashCode()) {
            case -1387710753:
                if (!((String) obj).equals("getAllStoveValue")) {
                    return Unit.INSTANCE;
                }
                // break, rather than return, sends the five value actions, getAllStoveValue,
                // getStoveValue, getDeviceInfo, getVersion and getValue, to the shared script step
                // after the switch.
                break;
            case -1325422383:
                if (((String) obj).equals("closeCommunity")) {
                    // The fragment is popped before its result is delivered; closeCommunity and
                    // closeWebview behave identically.
                    this.fragment.popBackStack();
                    this.fragment.deliverResult();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case -129650166:
                if (!((String) obj).equals("getStoveValue")) {
                    return Unit.INSTANCE;
                }
                break;
            case -120664351:
                if (((String) obj).equals("closeWebview")) {
                    this.fragment.popBackStack();
                    this.fragment.deliverResult();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 483103770:
                if (!((String) obj).equals("getDeviceInfo")) {
                    return Unit.INSTANCE;
                }
                break;
            case 1015477623:
                // A null payload makes addLogEvent a no-op, while malformed JSON throws out of
                // invoke.
                if (((String) obj).equals("addLogEvent") && str != null) {
                    SwitchAccountFragment switchAccountFragment = this.fragment;
                    JSONObject jSONObject;
                    try {
                        jSONObject = new JSONObject(str);
                    } catch (JSONException e) {
                        // the Kotlin caller gets the parse error unchanged, without a checked wrapper
                        throw sneakyThrow(e);
                    }
                    // optString does not return null, so the not-null check below also passes when
                    // event_name is absent.
                    String optString = jSONObject.optString("event_name");
                    JSONObject optJSONObject = jSONObject.optJSONObject("action_param");
                    // A missing action_param, or one that is not a JSON object, is logged as an
                    // empty object.
                    if (optJSONObject == null) {
                        optJSONObject = new JSONObject();
                    }
                    Intrinsics.checkNotNull(optString);
                    switchAccountFragment.logEvent(optString, optJSONObject);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 1388468386:
                if (!((String) obj).equals("getVersion")) {
                    return Unit.INSTANCE;
                }
                break;
            case 1766738026:
                if (((String) obj).equals("sendingDataToClient") && str != null) {
                    SwitchAccountFragment switchAccountFragment2 = this.fragment;
                    // Any other payload for sendingDataToClient is ignored.
                    if (str.equals("account_switch_completed")) {
                        // The completed flag is set before logout, so it stays set even if the
                        // context check below throws.
                        SwitchAccountFragment.Companion.setSwitchAccountCompleted(true);
                        Context context = switchAccountFragment2.attachedContext;
                        if (context != null) {
                            Auth.logout(context);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                            throw null;
                        }
                    }
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 1967798203:
                if (!((String) obj).equals("getValue")) {
                    return Unit.INSTANCE;
                }
                break;
            default:
                return Unit.INSTANCE;
        }
        // value requests hand the script back to the web view
        WebView webView2 = this.webView;
        // Nothing is loaded if the web view is null, the payload is null, or the payload lacks the
        // javascript: prefix.
        if (webView2 != null && str != null && isScript(str)) {
            webView2.loadUrl(str);
        }
        return Unit.INSTANCE;
    }

    private static boolean isScript(String url) {
        return url.regionMatches(true, 0, "javascript:", 0, "javascript:".length());
    }

    /**
     * The cast to T is unchecked, so the original exception is thrown unwrapped and undeclared;
     * the RuntimeException return type only lets callers write throw sneakyThrow(e), since the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

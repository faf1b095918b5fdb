/*
 * Dispatches messages from the identification web view by action name. The two close actions pop
 * the fragment and call its listener. "addLogEvent" parses JSON and logs an event through the
 * fragment. "sendingDataToClient" stores a verification flag and a state on the fragment's
 * companion. The value getters load the given value into the web view. Unknown actions return with
 * no effect, and a JSON parse failure is rethrown unchecked.
 */
package com.fenvozo.auth.ui;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WebViewMessageHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final VerifyIdentificationFragment fragment;
    public final WebView webView;

    public WebViewMessageHandler(VerifyIdentificationFragment fragment, WebView webView) {
        super(2);
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public final Unit invoke(Object p1, Object p2) {
        try {
            String action = (String) p1;
            String value = (String) p2;
            Intrinsics.checkNotNullParameter(action, "action");
            // Each case checks equals after matching on hashCode, so matching stays exact: a
            // different string with the same hash code leaves its case with no effect.
            switch (action.hashCode()) {
                case -1387710753:
                    // A matching getter breaks out to the shared loadUrl step below, and a
                    // mismatch returns.
                    if (action.equals("getAllStoveValue")) {
                        break;
                    }
                    return Unit.INSTANCE;
                case -1325422383:
                    // This action behaves the same as "closeWebview": it pops the fragment first,
                    // then calls listener().
                    if (action.equals("closeCommunity")) {
                        this.fragment.popBackStack();
                        this.fragment.listener();
                    }
                    return Unit.INSTANCE;
                case -129650166:
                    if (action.equals("getStoveValue")) {
                        break;
                    }
                    return Unit.INSTANCE;
                case -120664351:
                    if (action.equals("closeWebview")) {
                        this.fragment.popBackStack();
                        this.fragment.listener();
                    }
                    return Unit.INSTANCE;
                case 483103770:
                    if (action.equals("getDeviceInfo")) {
                        break;
                    }
                    return Unit.INSTANCE;
                case 1015477623:
                    // Without a value, nothing is parsed or logged.
                    if (action.equals("addLogEvent") && value != null) {
                        VerifyIdentificationFragment fragment = this.fragment;
                        JSONObject json = new JSONObject(value);
                        // A missing "event_name" does not fail the non-null check, because
                        // optString returns a default rather than null.
                        String eventName = json.optString("event_name");
                        JSONObject actionParam = json.optJSONObject("action_param");
                        // A missing or non-object "action_param" is replaced by an empty
                        // JSONObject, so logEvent always receives an object.
                        if (actionParam == null) {
                            actionParam = new JSONObject();
                        }
                        Intrinsics.checkNotNull(eventName);
                        fragment.logEvent(eventName, actionParam);
                    }
                    return Unit.INSTANCE;
                case 1388468386:
                    if (action.equals("getVersion")) {
                        break;
                    }
                    return Unit.INSTANCE;
                case 1766738026:
                    if (action.equals("sendingDataToClient") && value != null) {
                        JSONObject json = new JSONObject(value);
                        VerifyIdentificationFragment.Companion companion = VerifyIdentificationFragment.Companion;
                        // Missing fields fall back to false and null, so a message without them
                        // overwrites any earlier flag and state.
                        companion.setIdentityVerified(json.optBoolean("verification_complete", false));
                        companion.setState(json.optString("state", null));
                    }
                    return Unit.INSTANCE;
                case 1967798203:
                    if (action.equals("getValue")) {
                        break;
                    }
                    return Unit.INSTANCE;
                // Any action with no case of its own is ignored.
                default:
                    return Unit.INSTANCE;
            }
            // Only the value getters hand the given script on to the web view
            WebView webView = this.webView;
            // A null web view or a null value skips the load.
            if (webView != null && value != null) {
                webView.loadUrl(value);
            }
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // The checked JSONException from the JSONObject constructor is rethrown without
            // wrapping, so callers see the JSONException itself.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type is never produced and only lets callers write throw.
        throw (T) thrown;
    }
}

/*
 * Turns the sign-in page's closing message into one outcome for the login activity. Only a "close"
 * result that has a payload is handled. The JSON payload then yields a cancel action, a
 * server-error action or a success action, and that action goes to the activity through
 * setCallbackAndFinish.
 */
package com.fenvozo.auth.apple;

import kotlin.Unit;

import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class AppleCallbackListener extends Lambda implements Function2 {
    public final AppleLoginActivity activity;

    public AppleCallbackListener(AppleLoginActivity activity) {
        super(2);
        this.activity = activity;
    }

    /**
     * Casts both untyped arguments to String and passes them to invoke2. A JSONException from
     * parsing leaves through sneakyThrow instead of being caught.
     */
    @Override
    public final Object invoke(Object result, Object payload) {
        try {
            invoke2((String) result, (String) payload);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return Unit.INSTANCE;
    }

    private void invoke2(String result, String payload) throws JSONException {
        if (!result.equals("close") || payload == null) {
            return;
        }
        AppleLoginActivity appleLoginActivity = this.activity;
        JSONObject json = new JSONObject(payload);
        String code = json.optString("code");
        String state = json.optString("state");
        String idToken = json.optString("id_token");
        // optString returns an empty string for a missing key, so the length checks catch an
        // absent code or state, and either one missing leads to the error branch.
        if (code == null || code.length() == 0 || state == null || state.length() == 0) {
            String error = json.optString("error");
            // Only "user_cancelled_authorize" counts as a cancel. Any other error text, or an
            // empty one, becomes a server error that carries that text.
            if (Intrinsics.areEqual(error, "user_cancelled_authorize")) {
                appleLoginActivity.setCallbackAndFinish(LoginCanceledAction.INSTANCE);
                return;
            } else {
                appleLoginActivity.setCallbackAndFinish(new LoginServerErrorAction(error));
                return;
            }
        }
        // The payload is the second dot-separated part of the ID token, base64url as JSON web tokens are.
        byte[] decoded = Base64.decode((String) StringsKt.split(idToken, new String[]{"."}, false, 0).get(1), Base64.URL_SAFE);
        appleLoginActivity.setCallbackAndFinish(new LoginSuccessAction(new JSONObject(new String(decoded, Charsets.UTF_8)).optString("sub"), idToken));
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Follow-up that runs after a failed verification result has been handled, and acts only when the
 * captured result has error code 46007. In that case it sets "verifiedEmail" to true in the stored
 * user's JSON, rebuilds the access token with that user and saves it. It then pops the fragment
 * and reports the shared success result with an empty map to its listener. Any other error code
 * leaves everything as it was.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.VerifyFragment;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.result.Result;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class VerifyEmailSuccessHandler extends Lambda implements Function1 {
    public final Result result;
    public final VerifyFragment fragment;

    public VerifyEmailSuccessHandler(VerifyFragment fragment, Result result) {
        super(1);
        this.result = result;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p) {
        // The argument is only null-checked; the decision uses the Result captured at
        // construction.
        Intrinsics.checkNotNullParameter((Result) p, "it");
        if (result.getErrorCode() == 46007) {
            AccessToken accessToken = Auth.getAccessToken();
            // Without a token the token update is skipped, but the fragment is still popped and
            // success is still reported.
            if (accessToken != null) {
                VerifyFragment fragment = this.fragment;
                // The edited user JSON is put back under "user" in the token's JSON, and a new
                // AccessToken is built from that JSON.
                JSONObject userJson = accessToken.getUser().toJSONObject();
                Utils.INSTANCE.updateAccessTokenJsonObject(userJson, "verifiedEmail", Boolean.TRUE);
                JSONObject accessTokenJson = accessToken.toJSONObject();
                StoveJSONObjectKt.putIgnoreException(accessTokenJson, "user", userJson);
                AccessToken updatedToken = new AccessToken(accessTokenJson);
                // attachedContext must already be set. A null value throws
                // UninitializedPropertyAccessException before the token is saved, so neither the
                // save nor the pop happens.
                Context context = fragment.attachedContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                    throw null;
                }
                Auth.setAccessToken(context, updatedToken);
            }
            this.fragment.popBackStack();
            Function2 callback = this.fragment.getListener();
            if (callback != null) {
                callback.invoke(Result.Companion.getSuccessResult(), MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }
}

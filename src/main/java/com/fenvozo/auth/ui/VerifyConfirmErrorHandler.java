/*
 * Runs after OperationUI has handled a failed verification result. It acts only when the stored
 * result has error code 46007. In that case it rebuilds the saved access token with verifiedEmail
 * set to true in its user and stores it through Auth with the fragment's context. It then pops the
 * fragment and reports success to its listener.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.VerifyConfirmFragment;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class VerifyConfirmErrorHandler extends Lambda<Unit> implements Function1<Result, Unit> {
    public final VerifyConfirmFragment $this_with;
    public final Result $verifyResult;

    public VerifyConfirmErrorHandler(Result result, VerifyConfirmFragment verifyConfirmFragment) {
        super(1);
        this.$verifyResult = result;
        this.$this_with = verifyConfirmFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Result result) {
        handle(result);
        return Unit.INSTANCE;
    }

    public final void handle(Result it) {
        // The argument passed in by OperationUI is only null-checked; the decision uses the result
        // captured at construction.
        Intrinsics.checkNotNullParameter(it, "it");
        if (this.$verifyResult.getErrorCode() == 46007) {
            // Marks the cached user's email as verified before closing the screen
            AccessToken accessToken = Auth.getAccessToken();
            // With no access token, the update is skipped, but the screen is still closed and
            // success is reported.
            if (accessToken != null) {
                VerifyConfirmFragment verifyConfirmFragment = this.$this_with;
                JSONObject userJson = accessToken.getUser().toJSONObject();
                Utils.INSTANCE.updateAccessTokenJsonObject(userJson, "verifiedEmail", true);
                JSONObject tokenJson = accessToken.toJSONObject();
                StoveJSONObjectKt.putIgnoreException(tokenJson, "user", userJson);
                // A new AccessToken is built from the edited JSON rather than editing the object
                // returned by Auth.getAccessToken.
                AccessToken accessTokenCopy = new AccessToken(tokenJson);
                Context context = verifyConfirmFragment.attachedContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                    context = null;
                }
                Auth.setAccessToken(context, accessTokenCopy);
            }
            this.$this_with.popBackStack();
            Function2 listener = this.$this_with.getListener();
            if (listener != null) {
                listener.invoke(Result.Companion.getSuccessResult(), MapsKt.emptyMap());
            }
        }
    }
}

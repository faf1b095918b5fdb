/*
 * Acts after an operation result has been handled on the verify-another-email screen, and does
 * something only when the result captured at construction has error code 46007. In that case it
 * rebuilds the current access token with the user's email marked as verified. It stores the new
 * token through Auth using the fragment's attached context, closes the screen, and reports success
 * with an empty map to the fragment's listener. The argument given to invoke is only null-checked;
 * the decision rests on the captured result.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.VerifyAnotherFragment;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.result.Result;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmailVerifiedHandler extends Lambda implements Function1 {

    public final Result result;

    public final VerifyAnotherFragment fragment;

    public EmailVerifiedHandler(VerifyAnotherFragment fragment, Result result) {
        super(1);
        this.result = result;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        // Any other code, success included, leaves both the token and the screen untouched.
        if (this.result.getErrorCode() == 46007) {
            AccessToken accessToken = Auth.getAccessToken();
            // With no stored token the save is skipped, but the screen still closes and success is
            // still reported.
            if (accessToken != null) {
                VerifyAnotherFragment fragment = this.fragment;
                JSONObject json = accessToken.getUser().toJSONObject();
                // The stored token is rebuilt with verifiedEmail true on its user's email
                // account, so later readers see the email as verified.
                Utils.INSTANCE.updateAccessTokenJsonObject(json, "verifiedEmail", Boolean.TRUE);
                // The token is serialized, its user entry is replaced with the updated user JSON,
                // and a new AccessToken is built from that; the token read above is not modified.
                JSONObject json2 = accessToken.toJSONObject();
                StoveJSONObjectKt.putIgnoreException(json2, "user", json);
                AccessToken uiAccessToken = new AccessToken(json2);
                Context context2 = fragment.attachedContext;
                // attachedContext must be set before this runs; if it is null, a Kotlin
                // uninitialized-property exception is thrown before the screen is closed or the
                // listener is told.
                if (context2 != null) {
                    Auth.setAccessToken(context2, uiAccessToken);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                    throw null;
                }
            }
            this.fragment.popBackStack();
            Function2 listener2 = this.fragment.getListener();
            if (listener2 != null) {
                listener2.invoke(Result.Companion.getSuccessResult(), MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }

}

/*
 * Handles the gateway's withdrawal response. On success it clears the login histories and the
 * access token for the stored context; in every case it then passes the Result to
 * WithdrawCallback.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WithdrawCompletionHandler extends Lambda implements Function1 {
    public final Context context;
    public final WithdrawCallback withdrawCallback;

    public WithdrawCompletionHandler(Context context, WithdrawCallback withdrawCallback) {
        super(1);
        this.context = context;
        this.withdrawCallback = withdrawCallback;
    }

    @Override
    public final Object invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            Auth auth = Auth.INSTANCE;
            // Histories are deleted before the token, and a failed result keeps both.
            Auth.INSTANCE.deleteLoginHistoriesForWithdrawal(this.context);
            Auth.INSTANCE.deleteAccessToken(this.context);
        }
        // Runs after any cleanup, so the caller sees the Result only once local state matches it.
        this.withdrawCallback.invoke(result);
        return Unit.INSTANCE;
    }
}

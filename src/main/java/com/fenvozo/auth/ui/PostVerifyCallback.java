/*
 * Resumes login after email verification. A successful result continues with
 * AuthUI.handlePostLogin for the stored activity and callback. Any other result goes straight to
 * the callback with a null map. The map argument must be non-null but is otherwise unused.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PostVerifyCallback extends Lambda implements Function2 {
    public final Activity activity;
    public final LoginResultCallback callback;

    public PostVerifyCallback(Activity activity, LoginResultCallback callback) {
        super(2);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Result result = (Result)p1;
        Map<String, String> map = (Map)p2;

        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "<anonymous parameter 1>");
        if (result.isSuccessful()) {
            AuthUI.INSTANCE.handlePostLogin(activity, callback);
        } else {
            callback.invoke(result, (Map)null);
        }

        return Unit.INSTANCE;
    }
}

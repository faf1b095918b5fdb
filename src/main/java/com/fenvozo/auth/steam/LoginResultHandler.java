/*
 * Receives the outcome of fetching a login URL: on success with a URL it starts SteamLoginActivity
 * with that URL under "login_url_key"; otherwise it reports the Result on the UI thread with an
 * empty map and clears SteamProvider's pending listener and map callback.
 */
package com.fenvozo.auth.steam;

import kotlin.Unit;

import android.app.Activity;
import android.content.Intent;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class LoginResultHandler extends Lambda implements Function2 {
    public final Activity activity;

    public final Function2 callback;

    public LoginResultHandler(Activity activity, Function2 callback) {
        super(2);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        String loginUrl = (String) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        // A successful Result with a null URL takes the else branch, so the caller gets that
        // success Result with an empty map and no activity starts.
        if (result.isSuccessful() && loginUrl != null) {
            Intent intent = new Intent(activity.getApplicationContext(), SteamLoginActivity.class);
            intent.putExtra("login_url_key", loginUrl);
            activity.startActivity(intent);
        } else {
            ThreadHelper threadHelper = ThreadHelper.INSTANCE;
            threadHelper.runOnUiThread(new ResultCallback(callback, result));
            SteamProvider.pendingListener = null;
            SteamProvider.pendingMapCallback = null;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Delivers a login Result and its string map to two stored callbacks on StoveAppProvider, clearing
 * each one before it is used so each fires once. The pending callback runs at once on the calling
 * thread. The login listener is wrapped in LoginResultDispatch and handed to
 * ThreadHelper.runOnUiThread.
 */
package com.fenvozo.member.auth;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


public final class AuthResultHandler2 extends Lambda implements Function2 {
    public static final AuthResultHandler2 INSTANCE = new AuthResultHandler2(2);

    public AuthResultHandler2(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        handleResult((Result) obj, (Map<String, String>) obj2);
        return Unit.INSTANCE;
    }

    private void handleResult(Result result, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        Function2 lambdaDispatcher = StoveAppProvider.pendingCallback;
        if (lambdaDispatcher != null) {
            // The field is cleared before the call, so a callback set during invoke stays
            // registered and is not wiped afterwards.
            StoveAppProvider.pendingCallback = null;
            lambdaDispatcher.invoke(result, map);
        }
        Function2 function22 = StoveAppProvider.loginListener;
        if (function22 != null) {
            // Clearing happens here on the calling thread, before the dispatch is queued, so a
            // second result cannot reach the same listener.
            StoveAppProvider.loginListener = null;
            LoginResultDispatch loginResultDispatch = new LoginResultDispatch(function22, result, map);
            ThreadHelper.INSTANCE.runOnUiThread(loginResultDispatch);
        }
    }
}

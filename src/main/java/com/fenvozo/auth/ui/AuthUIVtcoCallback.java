package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reports the result of a VTCO link flow. It logs the result with the fixed provider code "VTCO"
 * and calls back on the UI thread.
 */
public final class AuthUIVtcoCallback extends d6.l_2 implements c6.d_2 {
    public final Context context;
    public final c6.b_2 callback;

    public AuthUIVtcoCallback(Context context, c6.b_2 callback) {
        super(3);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object tokenArg, Object mapArg) {
        Result result = (Result) resultArg;
        // The access token and the map are received but not used. Only the result reaches the
        // callback.
        AccessToken accessToken = (AccessToken) tokenArg;
        Map map = (Map) mapArg;
        d6.k_2.f(result, "result");
        d6.k_2.f(map, "<anonymous parameter 2>");
        AuthUI.addLogEvent(AuthUI.INSTANCE, context, "AuthUI.link", result, "VTCO");
        Logger logger = Logger.INSTANCE;
        ArrayList tagsOf = c1.b_2.t(LogTag.CALLBACK, "VTCOFragment.listener");
        Map mapOf = Q5.B_2.J(new P5.h[] {
                new P5.h("result", result.toJSONObject()),
                new P5.h("provider_code", "VTCO")
        });
        // Unlike the general link callback, no explicit log level is passed here.
        Logger.traceWithDefaults(logger, null, "AuthUI.link", tagsOf, mapOf, null, 17);
        ThreadHelper.INSTANCE.runOnUiThread(new UiResultDispatcher(callback, result));
        return P5.p_2.a;
    }
}

package com.fenvozo.auth.facebook;

import kotlin.Unit;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;

/**
 * A callable object representing the action to be performed upon a successful Facebook authentication.
 * Reports the success result and the result map to the Facebook provider.
 */
public final class FacebookSuccessAction extends Lambda implements Function0 {
    public final LinkedHashMap resultMap;

    /**
     * Initializes a `FacebookSuccessAction` with the specified results map.
     *
     * @param resultMap The result map of the successful Facebook authentication.
     */
    public FacebookSuccessAction(LinkedHashMap resultMap) {
        super(0);
        // The map is stored as given, not copied, so entries added by the caller before invoke
        // runs are reported too.
        this.resultMap = resultMap;
    }

    /**
     * Invokes the action for handling successful Facebook authentication.
     */
    @Override
    public Object invoke() {
        // Reports the success result with the stored map unchanged; nothing is added or removed
        // here.
        FacebookProvider.Companion.loginResult(Result.Companion.getSuccessResult(), resultMap);
        return Unit.INSTANCE;
    }
}

package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

/**
 * Relays the save reply to SaveTermsCallback on the same thread. Logging and the UI-thread handoff
 * happen there.
 */
public final class ForwardSaveTermsCallback extends d6.l_2 implements c6.b_2 {
    public final SaveTermsCallback saveTermsAction;

    public ForwardSaveTermsCallback(SaveTermsCallback saveTermsAction) {
        super(1);
        this.saveTermsAction = saveTermsAction;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        d6.k_2.f(result, "result");
        this.saveTermsAction.invoke(result);
        return P5.p_2.a;
    }
}

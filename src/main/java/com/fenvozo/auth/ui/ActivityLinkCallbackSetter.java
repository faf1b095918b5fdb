package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import c6.c_2;
import d6.k_2;
import d6.l_2;
import P5.p_2;

/**
 * Stores a deferred link callback in the activity through setCallbackAndFinish; the second
 * argument must be the type string.
 */
public final class ActivityLinkCallbackSetter extends l_2 implements c_2 {
    public final AuthUIActivity $activity;

    public ActivityLinkCallbackSetter(AuthUIActivity authUIActivity) {
        super(2);
        this.$activity = authUIActivity;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Result result = (Result) object;
        k_2.f(result, "result");
        AuthUIActivity.setCallbackAndFinish(this.$activity, new ActivityLinkCallbackRunner(result, (String) object2));
        return p_2.a;
    }
}

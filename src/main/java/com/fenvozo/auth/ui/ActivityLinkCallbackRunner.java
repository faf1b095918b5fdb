package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import c6.a_2;
import d6.l_2;
import P5.p_2;

/**
 * Captures the result and type so AuthUI's link callback runs only when this object is invoked.
 */
public final class ActivityLinkCallbackRunner extends l_2 implements a_2 {
    public final Result $result;
    public final String $type;

    public ActivityLinkCallbackRunner(Result result, String str) {
        super(0);
        this.$result = result;
        this.$type = str;
    }

    @Override
    public final Object invoke() {
        AuthUI.INSTANCE.linkCallback$auth_ui_release(this.$result, this.$type);
        return p_2.a;
    }
}

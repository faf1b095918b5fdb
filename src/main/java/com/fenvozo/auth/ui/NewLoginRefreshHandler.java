package com.fenvozo.auth.ui;

import com.fenvozo.auth.Auth;
import com.fenvozo.base.result.Result;

public final class NewLoginRefreshHandler extends d6.l_2 implements c6.b_2 {

    public final NewLoginFragment fragment;

    public NewLoginRefreshHandler(NewLoginFragment newLoginFragment) {
        super(1);
        this.fragment = newLoginFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        d6.k_2.f(result, "refreshResult");
        // Both branches pop the screen. Success passes the current stored token; failure passes
        // null, so the listener sees no token.
        if (result.isSuccessful()) {
            NewLoginFragment._access$popBackStack(this.fragment);
            c6.d_2 listener2 = this.fragment.getListener();
            if (listener2 != null) {
                listener2.invoke(Result.Companion.getSuccessResult(), Auth.getAccessToken(), Q5.w_2.a);
            }
        } else {
            NewLoginFragment._access$popBackStack(this.fragment);
            c6.d_2 listener3 = this.fragment.getListener();
            if (listener3 != null) {
                listener3.invoke(result, null, Q5.w_2.a);
            }
        }
        return P5.p_2.a;
    }

}

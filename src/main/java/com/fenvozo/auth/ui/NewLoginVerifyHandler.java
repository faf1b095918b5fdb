package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

/**
 * After verification, either continues the new login with the captured token or closes the whole
 * flow.
 */
public final class NewLoginVerifyHandler extends d6.l_2 implements c6.c_2 {
    public final NewLoginFragment fragment;
    public final AccessToken token;

    public NewLoginVerifyHandler(NewLoginFragment newLoginFragment, AccessToken accessToken) {
        super(2);
        this.fragment = newLoginFragment;
        this.token = accessToken;
    }

    @Override
    public final Object invoke(Object resultArg, Object mapArg) {
        Result result = (Result) resultArg;
        Map map = (Map) mapArg;
        d6.k_2.f(result, "verifyResult");
        d6.k_2.f(map, "<anonymous parameter 1>");
        // The map argument is never used.
        if (result.isSuccessful()) {
            NewLoginFragment.handlePostLogin(this.fragment, this.token);
        } else {
            // Every failure is reported as close-all with an empty map, so the verify result's own
            // error is not passed on.
            NewLoginFragment.popBackStack(this.fragment);
            c6.d_2 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(EmailUI.INSTANCE.getCloseAllResult(), null, Q5.w_2.a);
            }
        }
        return P5.p_2.a;
    }
}

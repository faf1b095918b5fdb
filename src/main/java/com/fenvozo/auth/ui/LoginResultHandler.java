package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

/**
 * Adds the entered credentials to the member data before passing it on.
 */
public final class LoginResultHandler extends d6.l_2 implements c6.c_2 {

    public final String userId;
    public final String password;
    public final EmailRegisterHandler callback;

    public LoginResultHandler(String str, String str2, EmailRegisterHandler emailRegisterHandler) {
        super(2);
        this.userId = str;
        this.password = str2;
        this.callback = emailRegisterHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map map = (Map) obj2;
        d6.k_2.f(result, "memberResult");
        d6.k_2.f(map, "map");
        // Only on success are user_id, password and game_first_play_yn "Y" combined with the
        // received map. Failures forward the map unchanged.
        if (result.isSuccessful()) {
            map = Q5.B_2.L(Q5.B_2.J(new P5.h[]{new P5.h("user_id", this.userId), new P5.h("password", this.password), new P5.h("game_first_play_yn", "Y")}), map);
        }
        this.callback.invoke(result, map);
        return P5.p_2.a;
    }

}

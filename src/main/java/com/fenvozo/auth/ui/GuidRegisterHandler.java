package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.auth.ui.guid.email.RegisterFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import c6.c_2;
import d6.k_2;
import d6.l_2;
import P5.h;
import P5.p_2;
import Q5.B_2;
import Q5.C_2;
import Q5.w_2;

public final class GuidRegisterHandler extends l_2 implements c_2 {
    public final String $email;
    public final String $password;
    public final RegisterFragment $this_runCatching;

    public GuidRegisterHandler(RegisterFragment registerFragment, String str, String str2) {
        super(2);
        this.$this_runCatching = registerFragment;
        this.$email = str;
        this.$password = str2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Result result = (Result) object;
        String str = (String) object2;
        k_2.f(result, "result");
        // Hides progress before branching; it is shown again only when the registration request is
        // sent.
        this.$this_runCatching.showProgress(8, true);
        if (result.isSuccessful()) {
            // The solved captcha's token is sent as a request header
            Map map = B_2.S(w_2.a);
            map.put("header", C_2.F(new h("Captcha-Token", str)));
            // regist_flag is "1" for a link registration and "0" otherwise.
            map.put("regist_flag", this.$this_runCatching.isLink() ? "1" : "0");
            // Birth, nation and the email verify token are added only when non-empty; empty values
            // are left out of the map.
            if (this.$this_runCatching.getBirth().length() > 0) {
                map.put("birth", this.$this_runCatching.getBirth());
            }
            if (this.$this_runCatching.getNation().length() > 0) {
                map.put("nation", this.$this_runCatching.getNation());
            }
            if (this.$this_runCatching.getEmailVerifyToken().length() > 0) {
                map.put("email_verify_token", this.$this_runCatching.getEmailVerifyToken());
            }
            // Shows progress again for the register request that follows.
            this.$this_runCatching.showProgress(0, true);
            Context context = this.$this_runCatching.attachedContext;
            if (context != null) {
                // The same email and password go to the register call and on to the next handler;
                // a null attachedContext throws.
                Email.register(context, this.$email, this.$password, this.$this_runCatching.getList(), map, new RegisterResultHandler4(this.$this_runCatching, this.$email, this.$password));
            } else {
                k_2.l("attachedContext");
                throw null;
            }
        } else {
            // A failed result here means no registration is attempted at all.
            OperationUI.handleResult(this.$this_runCatching, result, NoOpRegisterResultHandler.INSTANCE);
        }
        return p_2.a;
    }
}

/*
 * Continues registration after a captcha step. On success it copies the provider's map, adds the
 * captcha token and any non-empty birth, nation and email verification token, stores the new map
 * on the provider and resumes registration on the fragment. On failure it hands the result to
 * OperationUI with a no-op follow-up. The three values are read from shared Ref holders, so they
 * reflect whatever the caller stored there before this callback runs.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class CaptchaRegisterCallback2 extends Lambda implements Function2 {
    public final Provider provider;
    public final Ref.ObjectRef birth;
    public final Ref.ObjectRef nation;
    public final Ref.ObjectRef emailVerifyToken;
    public final NewLoginFragment fragment;
    public final List list;
    public final boolean registerFlag;

    public CaptchaRegisterCallback2(Provider provider, NewLoginFragment fragment, List list, Ref.ObjectRef birth, Ref.ObjectRef nation, Ref.ObjectRef emailVerifyToken, boolean registerFlag) {
        super(2);
        this.provider = provider;
        this.birth = birth;
        this.nation = nation;
        this.emailVerifyToken = emailVerifyToken;
        this.fragment = fragment;
        this.list = list;
        this.registerFlag = registerFlag;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Result registerChildResult = (Result)p1;
        String captchaToken = (String)p2;

        Intrinsics.checkNotNullParameter(registerChildResult, "result");
        if (registerChildResult.isSuccessful()) {
            // A mutable copy is built and later installed with setMap, so the provider's map is
            // replaced as a whole rather than edited in place.
            Map map = MapsKt.toMutableMap(this.provider.getMap());
            // A null captcha token is skipped, which leaves any Captcha-Token entry already in the
            // provider's map in place.
            if (captchaToken != null) {
                map.put("Captcha-Token", captchaToken);
            }

            // Empty strings count as absent, so an empty birth leaves any earlier birth entry
            // untouched. The casts require each Ref to hold a non-null string.
            if (((CharSequence)this.birth.element).length() > 0) {
                map.put("birth", (String)this.birth.element);
            }

            if (((CharSequence)this.nation.element).length() > 0) {
                map.put("nation", (String)this.nation.element);
            }

            if (((CharSequence)this.emailVerifyToken.element).length() > 0) {
                map.put("email_verify_token", (String)this.emailVerifyToken.element);
            }

            this.provider.setMap(map);
            this.fragment.doRegisterWithList(this.provider, this.list, this.registerFlag);
        } else {
            OperationUI.handleResult(this.fragment, registerChildResult, NoOpResultCallbackB.INSTANCE);
        }

        return Unit.INSTANCE;
    }
}

/*
 * Implements a one-argument Kotlin function whose behaviour depends on `caseIndex`, which is fixed
 * by the constructor used. In case 0 it takes a JSON request body, optionally marks it with
 * `regist_flag`, and sends it through `MemberGateway.signIn`, with headers and language taken from
 * the stored `Context`. In case 1 it takes a reflective `Field` and returns an m6 field caller,
 * picked from the stored flags and checks. Both cases share the same fields but store different
 * types in them, so each cast in `invoke` depends on which constructor ran.
 */
package com.fenvozo.member.auth;

import android.content.Context;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.localization.Localization;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

import l6.W_2;
import l6.d0_2;
import l6.m0_2;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FieldAuthAdapter extends Lambda implements Function1 {
    /**
     * Set to 0 by the sign-in constructor and to 1 by the field-accessor constructor; `invoke`
     * switches on it.
     */
    public final int caseIndex;

    /**
     * Holds a `Context` in case 0 and a `W_2` in case 1.
     */
    public final Object target;

    public final boolean registerFlag;

    /**
     * Holds the sign-in `String` in case 0 and the `d0_2` used for `d()` in case 1.
     */
    public final Serializable payload;

    /**
     * Holds the result `Function2` in case 0 and the `d0_2` checked before building static callers
     * in case 1.
     */
    public final Lambda callback;

    public FieldAuthAdapter(W_2 accessor, boolean flag, d0_2 nullCheck, d0_2 staticCheck) {
        super(1);
        this.caseIndex = 1;
        this.target = accessor;
        this.registerFlag = flag;
        this.payload = nullCheck;
        this.callback = staticCheck;
    }

    public FieldAuthAdapter(boolean registerFlag, Context context, String value, Function2 function2) {
        super(1);
        this.caseIndex = 0;
        this.registerFlag = registerFlag;
        this.target = context;
        this.payload = value;
        this.callback = (Lambda) function2;
    }

    // Picks the field caller: static or instance, getter or setter, bound or not.
    public m6.t_2 createFieldAccessor(Field field) {
        Intrinsics.checkNotNullParameter(field, "field");
        W_2 accessor = (W_2) this.target;
        t6.F_2 descriptor = accessor.j().f();
        q6.j_2 containingDeclaration = ((t6.o_2) descriptor).j_4();
        Intrinsics.checkNotNullExpressionValue(containingDeclaration, "containingDeclaration");
        boolean containerMatches = Q6.d_2.l(containingDeclaration);
        d0_2 nullCheck = (d0_2) this.payload;
        boolean registerFlag = this.registerFlag;
        // Breaking out of this block skips the static check, so the field gets an instance-style
        // caller from the final return.
        instanceField: {
            if (containerMatches) {
                q6.j_2 outerDeclaration = containingDeclaration.j_4();
                // Reached only when the containing declaration passes `Q6.d_2.l`.
                if (!Q6.d_2.n(outerDeclaration, 2) && !Q6.d_2.n(outerDeclaration, 5)
                        || descriptor instanceof c7.p_2 && M6.i_2.d(((c7.p_2) descriptor).e0)) {
                    break instanceField;
                }
            }
            // Only static fields reach these branches; `callback.d()`, `registerFlag` and
            // `accessor.h()` then pick one of six callers.
            if (Modifier.isStatic(field.getModifiers())) {
                return ((d0_2) this.callback).d()
                        ? registerFlag ? accessor.h() ? new m6.i_2(field, false) : new m6.j_2(field, true, 1)
                        : accessor.h() ? new m6.m_2(field, nullCheck.d(), false) : new m6.n_2(field, nullCheck.d(), true, 1)
                        : registerFlag ? new m6.j_2(field, false, 2) : new m6.n_2(field, nullCheck.d(), false, 2);
            }
        }
        // When `accessor.h()` is true, the caller gets the extra argument `m0_2.f(accessor)`.
        return registerFlag ? accessor.h() ? new m6.h(field, m0_2.f(accessor)) : new m6.j_2(field, true, 0)
                : accessor.h() ? new m6.l_2(field, nullCheck.d(), m0_2.f(accessor)) : new m6.n_2(field, nullCheck.d(), true, 0);
    }

    @Override
    public final Object invoke(Object p1) {

        switch (this.caseIndex) {
            case 0:
            {
                JSONObject requestBody = (JSONObject) p1;
                Intrinsics.checkNotNullParameter(requestBody, "requestBody");
                // The flag is added to the body before it is sent.
                if (this.registerFlag) {
                    StoveJSONObjectKt.putIgnoreException(requestBody, "regist_flag", "1");
                }
                Context context = (Context) this.target;
                String languageString = Localization.getLanguageString(context);
                LinkedHashMap headers = MemberGateway.buildHeaders(context, 6, null);
                // Wraps the `Function2` in `LoginResultForwarder`, which is built with the
                // argument 2.
                LoginResultForwarder loginResultForwarder = new LoginResultForwarder((Function2) this.callback, 2);
                MemberGateway.signIn(context, (String) this.payload, requestBody, languageString, headers, loginResultForwarder);
                return Unit.INSTANCE;
            }
            default:
                // Covers `caseIndex` 1, where the argument must be a `Field`.
                return createFieldAccessor((Field) p1);
        }
    }
}

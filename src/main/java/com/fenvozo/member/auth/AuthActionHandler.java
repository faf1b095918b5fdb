/*
 * Provides three shared no-argument actions, told apart by mode: report Auth.firstTimeMessage to a
 * listener, cancel the access-token job, or build an unauthorized-error Result.
 */
package com.fenvozo.member.auth;

import com.fenvozo.base.result.Result;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AuthActionHandler extends Lambda implements Function0 {
    /**
     * The first argument, 0, is the function's arity, and the second is the mode checked in
     * invoke.
     */
    public static final AuthActionHandler messageAction = new AuthActionHandler(0, 0);
    public static final AuthActionHandler logoutAction = new AuthActionHandler(0, 1);
    public static final AuthActionHandler unauthorizedAction = new AuthActionHandler(0, 2);
    public final int mode;

    public AuthActionHandler(int i, int i2) {
        super(i);
        this.mode = i2;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // With no listener set, mode 0 does nothing and still returns Unit.
                Function1 function1 = Auth.playTimeListener;
                if (function1 != null) {
                    function1.invoke(Auth.firstTimeMessage);
                }
                break;
            case 1:
                Auth.cancelAccessTokenJob();
                break;
            default:
                // The default branch returns a fresh Result instead of Unit, so each call yields a
                // new object.
                return new Result("com.fenvozo.auth", 30002, "UnauthorizedError");
        }
        return Unit.INSTANCE;
    }
}

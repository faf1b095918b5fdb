/*
 * One-argument adapter over two callback shapes, chosen by which constructor ran. Built from a
 * Function2, it forwards a link result together with the fixed stage "signin". Built from a
 * Function0, it only null-checks its argument and then returns whatever the no-argument callback
 * returns.
 */
package com.fenvozo.member.auth;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkResultHandler extends Lambda implements Function1 {
    public final int caseIndex;
    public final Lambda callback;

    public LinkResultHandler(Function0 function0) {
        super(1);
        this.caseIndex = 1;
        this.callback = (Lambda) function0;
    }

    public LinkResultHandler(Function2 function2) {
        super(1);
        this.caseIndex = 0;
        this.callback = (Lambda) function2;
    }

    @Override
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        switch (this.caseIndex) {
            case 0:
                Result linkResult = (Result) p1;
                Intrinsics.checkNotNullParameter(linkResult, "linkResult");
                ((Function2) this.callback).invoke(linkResult, "signin");
                break;
            default:
                Intrinsics.checkNotNullParameter(p1, "it");
                // Unlike case 0, which returns Unit, this branch returns the wrapped callback's
                // own result.
                return ((Function0) this.callback).invoke();
        }
        return unit;
    }
}

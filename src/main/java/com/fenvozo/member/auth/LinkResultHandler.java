package com.fenvozo.member.auth;

import com.fenvozo.base.result.Result;

/**
 * Case 0, built from a Function2, forwards the link result with stage "signin". Case 1, built from
 * a Function0, only checks that the argument is not null.
 */
public final class LinkResultHandler extends d6.Lambda implements c6.Function1 {
    public final int caseIndex;
    public final d6.Lambda callback;

    public LinkResultHandler(c6.Function0 function0) {
        super(1);
        this.caseIndex = 1;
        this.callback = (d6.Lambda) function0;
    }

    public LinkResultHandler(c6.Function2 function2) {
        super(1);
        this.caseIndex = 0;
        this.callback = (d6.Lambda) function2;
    }

    @Override
    public final Object invoke(Object p1) {
        P5.Unit unit = P5.Unit.INSTANCE;
        switch (this.caseIndex) {
            case 0:
                Result linkResult = (Result) p1;
                d6.Intrinsics.checkNotNullParameter(linkResult, "linkResult");
                ((c6.Function2) this.callback).invoke(linkResult, "signin");
                break;
            default:
                d6.Intrinsics.checkNotNullParameter(p1, "it");
                // Returns whatever the Function0 returns rather than Unit.
                return ((c6.Function0) this.callback).invoke();
        }
        return unit;
    }
}

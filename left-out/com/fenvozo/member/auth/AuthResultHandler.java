package com.fenvozo.member.auth;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Adapts a (Result, stage) callback to AccountLinkHandler and adds the stored name. Both case
 * values run the same body, so caseIndex does not change behaviour.
 */
public final class AuthResultHandler extends Lambda implements Function2 {
    public final int caseIndex;
    public final AccountLinkHandler handler;
    public final String name;

    public AuthResultHandler(AccountLinkHandler accountLinkHandler, String name, int caseIndex) {
        super(2);
        this.caseIndex = caseIndex;
        this.handler = accountLinkHandler;
        this.name = name;
    }

    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        int caseIndex = this.caseIndex;
        AccountLinkHandler accountLinkHandler = this.handler;
        String name = this.name;
        switch (caseIndex) {
            case 0:
                Result result = (Result) p1;
                String stage = (String) p2;
                // A null result fails here before the handler runs; a null stage is passed through
                // unchanged.
                Intrinsics.checkNotNullParameter(result, "result");
                accountLinkHandler.invoke(result, name, stage);
                break;
            default:
                Result result2 = (Result) p1;
                String stage2 = (String) p2;
                Intrinsics.checkNotNullParameter(result2, "result");
                accountLinkHandler.invoke(result2, name, stage2);
                break;
        }
        return unit;
    }
}

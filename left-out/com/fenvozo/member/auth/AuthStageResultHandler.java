package com.fenvozo.member.auth;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Adapts a one-argument result callback to AccountLinkHandler with a fixed stage. Cases 0 and 1
 * report "signup"; any other value reports "signin".
 */
public final class AuthStageResultHandler extends Lambda implements Function1 {
    public final int caseIndex;
    public final AccountLinkHandler handler;
    public final String name;

    public AuthStageResultHandler(AccountLinkHandler accountLinkHandler, String name, int caseIndex) {
        super(1);
        this.caseIndex = caseIndex;
        this.handler = accountLinkHandler;
        this.name = name;
    }

    @Override // Function1
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        int caseIndex = this.caseIndex;
        AccountLinkHandler accountLinkHandler = this.handler;
        String name = this.name;
        switch (caseIndex) {
            case 0:
                Result result = (Result) p1;
                // A null result is rejected before the handler is called.
                Intrinsics.checkNotNullParameter(result, "it");
                accountLinkHandler.invoke(result, name, "signup");
                break;
            case 1:
                Result result2 = (Result) p1;
                Intrinsics.checkNotNullParameter(result2, "it");
                accountLinkHandler.invoke(result2, name, "signup");
                break;
            default:
                Result result3 = (Result) p1;
                Intrinsics.checkNotNullParameter(result3, "it");
                accountLinkHandler.invoke(result3, name, "signin");
                break;
        }
        return unit;
    }
}

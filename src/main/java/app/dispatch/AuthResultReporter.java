/*
 * Deferred completion that hands a fixed result to a one-argument callback when run: index 0
 * reports the unauthorized error result from Auth, and every other index reports the shared
 * success result.
 */
package app.dispatch;

import com.fenvozo.auth.Auth;
import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AuthResultReporter extends Lambda implements Function0 {
    public final int caseIndex;

    public final Function1 callback;

    public AuthResultReporter(Function1 iapCallback, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.callback = iapCallback;
    }

    @Override // Function0
    public final Object invoke() {
        // Any index other than 0, including negative values, takes the success branch.
        switch (caseIndex) {
            case 0:
                this.callback.invoke(Auth.INSTANCE.getUnauthorizedErrorResult());
                return Unit.INSTANCE;
            default:
                this.callback.invoke(Result.Companion.getSuccessResult());
                return Unit.INSTANCE;
        }
    }
}

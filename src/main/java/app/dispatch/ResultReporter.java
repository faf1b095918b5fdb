/*
 * Deferred call that sends a fixed Result to a one-argument callback, chosen by caseIndex: 0, 4
 * and any other value send the success result, while 1, 2 and 3 send the canceled result. Only
 * index 0 calls the callback without a null check, so a null callback throws NullPointerException
 * there, while every other index skips the call.
 */
package app.dispatch;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultReporter extends Lambda implements Function0 {
    public final int caseIndex;

    public final Function1 callback;

    public ResultReporter(int caseIndex, Function1 function1) {
        super(0);
        this.caseIndex = caseIndex;
        this.callback = function1;
    }

    @Override // Function0
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                this.callback.invoke(Result.Companion.getSuccessResult());
                return Unit.INSTANCE;
            // Indices 1 to 3 report cancellation; with a null callback they just return Unit.
            case 1: {
                Function1 target = this.callback;
                if (target != null) {
                    target.invoke(Result.Companion.getCanceledResult());
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Function1 target = this.callback;
                if (target != null) {
                    target.invoke(Result.Companion.getCanceledResult());
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Function1 target = this.callback;
                if (target != null) {
                    target.invoke(Result.Companion.getCanceledResult());
                }
                return Unit.INSTANCE;
            }
            // Index 4 and the default behave the same: success, guarded by a null check.
            case 4: {
                Function1 target = this.callback;
                if (target != null) {
                    target.invoke(Result.Companion.getSuccessResult());
                }
                return Unit.INSTANCE;
            }
            default: {
                Function1 target = this.callback;
                if (target != null) {
                    target.invoke(Result.Companion.getSuccessResult());
                }
                return Unit.INSTANCE;
            }
        }
    }
}

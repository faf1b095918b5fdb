/*
 * Carries one Result to a one-argument callback when invoked with no arguments, so that delivery
 * can be posted to the UI thread as a Function0. Every mode, the default branch included, makes
 * the same call; the mode only records which dispatcher path created the task.
 */
package app.dispatch;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultCallbackRunnable extends Lambda implements Function0 {

    public final int mode;

    public final Function1 callback;

    public final Result result;

    public ResultCallbackRunnable(
            Function1 callback,
            Result result,
            int mode) {
        super(0);
        this.mode = mode;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The callback's return value is discarded, and Unit is returned once it finishes.
                this.callback.invoke(this.result);
                break;
            case 1:
                this.callback.invoke(this.result);
                break;
            case 2:
                this.callback.invoke(this.result);
                break;
            case 3:
                this.callback.invoke(this.result);
                break;
            default:
                this.callback.invoke(this.result);
        }

        return Unit.INSTANCE;
    }
}

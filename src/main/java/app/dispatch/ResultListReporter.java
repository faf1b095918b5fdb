/*
 * Deferred call that passes a stored Result and list to a two-argument callback. Every caseIndex
 * branch does the same thing, so the index changes nothing. The callback must be non-null, and the
 * call runs on whichever thread executes the reporter; GoogleFetchCallback posts it to the UI
 * thread.
 */
package app.dispatch;

import com.fenvozo.base.result.Result;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ResultListReporter extends Lambda implements Function0 {
    public final int caseIndex;

    public final Function2 callback;

    public final Result result;

    public final List list;

    public ResultListReporter(Function2 function2, Result result, List list, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.callback = function2;
        this.result = result;
        this.list = list;
    }

    @Override // Function0
    public final Object invoke() {
        // Indices 0 to 4 and any other value all reach the same callback(result, list) call.
        switch (caseIndex) {
            case 0:
                this.callback.invoke(this.result, this.list);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.result, this.list);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(this.result, this.list);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(this.result, this.list);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(this.result, this.list);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.result, this.list);
                return Unit.INSTANCE;
        }
    }
}

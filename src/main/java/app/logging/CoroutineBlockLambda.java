/*
 * Suspend block that runs a captured action once and completes with Unit. create and invoke each
 * build a fresh instance bound to the given continuation, and invokeSuspend then rethrows a failed
 * resume value or calls action. The three variants follow the same path; variant is only carried
 * into each copy.
 */
package app.logging;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineBlockLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Called with no arguments; its return value is dropped.
     */
    public final Function0 action;
    public final int variant;

    public CoroutineBlockLambda(Function0 function0, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.action = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Values other than 0 and 1 become 2 in the copy, e.g. variant 5 yields a copy with
        // variant 2.
        switch (this.variant) {
            case 0:
                return new CoroutineBlockLambda(this.action, continuation, 0);
            case 1:
                return new CoroutineBlockLambda(this.action, continuation, 1);
            default:
                return new CoroutineBlockLambda(this.action, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.variant) {
            case 0: {
                CoroutineBlockLambda lambda = new CoroutineBlockLambda(this.action, continuation, 0);
                Unit unit = Unit.INSTANCE;
                // The copy runs at once in this call; whatever invokeSuspend returns is discarded
                // and invoke always reports Unit.
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                CoroutineBlockLambda lambda = new CoroutineBlockLambda(this.action, continuation, 1);
                Unit unit = Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineBlockLambda lambda = new CoroutineBlockLambda(this.action, continuation, 2);
                Unit unit = Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        Function0 function0 = this.action;
        switch (this.variant) {
            case 0: {
                Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // A failed resume value throws here, so action is skipped.
                ResultKt.throwOnFailure(obj);
                // action runs directly on the current thread, with no suspension point inside the
                // block.
                function0.invoke();
                return unit;
            }
            case 1: {
                Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                function0.invoke();
                return unit;
            }
            default: {
                Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                function0.invoke();
                return unit;
            }
        }
    }
}

/*
 * Suspend lambda that completes with the Boolean it was given; create and invoke copy that
 * argument into a fresh instance bound to the supplied continuation, and invoke then runs it at
 * once.
 */
package app.logging;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FlagSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public boolean flag;

    public FlagSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FlagSuspendLambda lambda = new FlagSuspendLambda(2, continuation);
        // A null argument throws NullPointerException on unboxing, a non-Boolean one
        // ClassCastException.
        lambda.flag = (Boolean) obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean value = (Boolean) obj;
        FlagSuspendLambda lambda = new FlagSuspendLambda(2, (Continuation) obj2);
        lambda.flag = value;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume value throws before the flag is returned.
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(this.flag);
    }
}

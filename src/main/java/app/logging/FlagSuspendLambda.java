package app.logging;

public final class FlagSuspendLambda extends V5.i_2 implements c6.c_2 {

    public boolean flag;

    public FlagSuspendLambda(int arity, T5.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final T5.e_2 create(Object obj, T5.e_2 continuation) {
        FlagSuspendLambda lambda = new FlagSuspendLambda(2, continuation);
        lambda.flag = (Boolean) obj;
        return lambda;
    }

    /**
     * Each call builds a fresh instance, so the boolean is never written into a shared object. The
     * result is that same boolean.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean value = (Boolean) obj;
        FlagSuspendLambda lambda = new FlagSuspendLambda(2, (T5.e_2) obj2);
        lambda.flag = value;
        return lambda.invokeSuspend(P5.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        U5.a_2 suspended = U5.a_2.COROUTINE_SUSPENDED;
        z1.a_2.c0(obj);
        return Boolean.valueOf(this.flag);
    }
}

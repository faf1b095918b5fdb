package app.logging;

/**
 * A coroutine body that runs one no-argument action and completes with unit. The three variants
 * behave identically, and create keeps the instance's variant.
 */
public final class CoroutineBlockLambda extends V5.i_2 implements c6.c_2 {

    public final c6.a_2 action;
    public final int variant;

    public CoroutineBlockLambda(c6.a_2 function0, T5.e_2 continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.action = function0;
    }

    @Override
    public final T5.e_2 create(Object obj, T5.e_2 continuation) {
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
        r7.u_2 scope = (r7.u_2) obj;
        T5.e_2 continuation = (T5.e_2) obj2;
        switch (this.variant) {
            case 0: {
                // Each call builds a new instance bound to the given continuation, so this
                // instance is not reused. The scope argument is ignored.
                CoroutineBlockLambda lambda = new CoroutineBlockLambda(this.action, continuation, 0);
                P5.p_2 unit = P5.p_2.a;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                CoroutineBlockLambda lambda = new CoroutineBlockLambda(this.action, continuation, 1);
                P5.p_2 unit = P5.p_2.a;
                lambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineBlockLambda lambda = new CoroutineBlockLambda(this.action, continuation, 2);
                P5.p_2 unit = P5.p_2.a;
                lambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P5.p_2 unit = P5.p_2.a;
        c6.a_2 function0 = this.action;
        switch (this.variant) {
            case 0: {
                U5.a_2 suspended = U5.a_2.COROUTINE_SUSPENDED;
                z1.a_2.c0(obj);
                // The action runs with no suspension point, so the result is always unit.
                function0.invoke();
                return unit;
            }
            case 1: {
                U5.a_2 suspended = U5.a_2.COROUTINE_SUSPENDED;
                z1.a_2.c0(obj);
                function0.invoke();
                return unit;
            }
            default: {
                U5.a_2 suspended = U5.a_2.COROUTINE_SUSPENDED;
                z1.a_2.c0(obj);
                function0.invoke();
                return unit;
            }
        }
    }
}

package app.dispatch;

import com.fenvozo.base.result.Result;

public final class ResultCallbackRunnable extends d6.l_2 implements c6.a_2 {

    public final int mode;

    public final c6.b_2 callback;

    public final Result result;

    public ResultCallbackRunnable(
            c6.b_2 callback,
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

        return P5.p_2.a;
    }
}

package app.webview;

/**
 * Holds a callback together with the result and map to pass to it, so the call can be scheduled as
 * a no-argument function. Every variant does the same thing: it invokes the callback with the
 * stored pair.
 */
public final class ResultCallbackInvoker extends d6.l_2 implements c6.a_2 {
    public final int variant;
    public final c6.c_2 callback;
    public final com.fenvozo.base.result.Result result;
    public final java.util.Map map;

    public ResultCallbackInvoker(c6.c_2 function2, com.fenvozo.base.result.Result result, java.util.Map map, int i) {
        super(0);
        variant = i;
        this.callback = function2;
        this.result = result;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.result, this.map);
                return P5.p_2.a;
            case 1:
                this.callback.invoke(this.result, this.map);
                return P5.p_2.a;
            case 2:
                this.callback.invoke(this.result, this.map);
                return P5.p_2.a;
            case 3:
                this.callback.invoke(this.result, this.map);
                return P5.p_2.a;
            case 4:
                this.callback.invoke(this.result, this.map);
                return P5.p_2.a;
            case 5:
                this.callback.invoke(this.result, this.map);
                return P5.p_2.a;
            case 6:
                this.callback.invoke(this.result, this.map);
                return P5.p_2.a;
            default:
                this.callback.invoke(this.result, this.map);
                return P5.p_2.a;
        }
    }
}

/*
 * Zero-argument thunk that captures a two-argument callback together with a Result and a map. When
 * invoked, it passes the Result and the map to the callback, which lets the call be handed on as a
 * plain Function0 and run later.
 */
package app.webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ResultCallbackInvoker extends Lambda implements Function0 {
    public final int variant;
    public final Function2 callback;
    public final com.fenvozo.base.result.Result result;
    public final java.util.Map map;

    /**
     * The map is stored by reference, so changes made to it before invoke are visible to the
     * callback.
     */
    public ResultCallbackInvoker(Function2 function2, com.fenvozo.base.result.Result result, java.util.Map map, int i) {
        super(0);
        variant = i;
        this.callback = function2;
        this.result = result;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        // Every variant, including unknown ones, makes the identical call, so the variant has no
        // effect on behaviour.
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.result, this.map);
                // Returns Unit whatever the callback itself returns.
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.result, this.map);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(this.result, this.map);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(this.result, this.map);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(this.result, this.map);
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke(this.result, this.map);
                return Unit.INSTANCE;
            case 6:
                this.callback.invoke(this.result, this.map);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.result, this.map);
                return Unit.INSTANCE;
        }
    }
}

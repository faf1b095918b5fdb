/*
 * A two-argument Kotlin lambda that forwards a Result and a List to a LoginCallback after checking
 * that neither is null. Both kinds take the same path, so kind does not change behavior. A null
 * argument fails its parameter check before the listener is reached.
 */
package app.webview;

import app.dispatch.LoginCallback;

import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListResultCallback extends Lambda implements Function2 {
    public final int kind;
    public final LoginCallback listener;

    public ListResultCallback(LoginCallback authResultCallback, int kind) {
        // Arity 2 matches the Function2 interface.
        super(2);
        this.kind = kind;
        this.listener = authResultCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Result result = (Result) obj;
                List<?> list = (List) obj2;
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(list, "list");
                // The listener receives the very objects passed in, with no copy of the list.
                this.listener.invoke(result, list);
                return Unit.INSTANCE;
            }
            default: {
                Result result = (Result) obj;
                List<?> list = (List) obj2;
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(list, "list");
                this.listener.invoke(result, list);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Adapts a Kotlin lambda to an androidx Observer, so each change notification runs the lambda. The
 * variant number picks the lambda's concrete type. Equality and hash are delegated to the wrapped
 * lambda. Because equals compares against the delegate of any other Observer that is also a
 * FunctionAdapter, two wrappers around the same lambda count as equal.
 */
package app.webview;

import androidx.lifecycle.Observer;

import app.dispatch.DispatchLambda3;
import app.lambda.LambdaDispatcher;
import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Lambda;

public final class FunctionObserver implements Observer, FunctionAdapter {
    /**
     * Variant 0 treats delegate as a LambdaDispatcher and any other value treats it as a
     * DispatchLambda3, the same choice in every method; a delegate of the other type fails with
     * ClassCastException on first use.
     */
    public final int variant;
    public final Lambda delegate;

    public FunctionObserver(Lambda lambda, int i) {
        this.variant = i;
        this.delegate = lambda;
    }

    @Override
    public final boolean equals(Object obj) {
        int i = this.variant;
        Lambda lambda = this.delegate;
        switch (i) {
            case 0:
                // Both interfaces are required; an object that implements only Observer never
                // equals this wrapper and falls through to false.
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return ((LambdaDispatcher) lambda).equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                break;
            default:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return ((DispatchLambda3) lambda).equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                break;
        }
        return false;
    }

    @Override
    public final Function getFunctionDelegate() {
        switch (this.variant) {
            case 0:
                return (LambdaDispatcher) this.delegate;
            default:
                return (DispatchLambda3) this.delegate;
        }
    }

    @Override
    public final int hashCode() {
        int i = this.variant;
        Lambda lambda = this.delegate;
        switch (i) {
            case 0:
                // The hash comes from the delegate alone, which keeps it consistent with equals
                // comparing delegates.
                return ((LambdaDispatcher) lambda).hashCode();
            default:
                return ((DispatchLambda3) lambda).hashCode();
        }
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.variant;
        Lambda lambda = this.delegate;
        switch (i) {
            case 0:
                ((LambdaDispatcher) lambda).invoke(obj);
                break;
            default:
                ((DispatchLambda3) lambda).invoke(obj);
                break;
        }
    }
}

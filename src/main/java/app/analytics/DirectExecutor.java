/*
 * An Executor that runs each command synchronously on the calling thread. DIRECT is a shared
 * instance of kind 0, and both switch branches run the command the same way.
 */
package app.analytics;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor DIRECT = new DirectExecutor(0);
    public final int kind;

    public DirectExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        // Nothing moves to another thread, so any exception thrown by the command reaches the
        // caller of execute.
        switch (this.kind) {
            case 0:
                command.run();
                return;
            default:
                command.run();
                return;
        }
    }
}

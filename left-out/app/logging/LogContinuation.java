/*
 * Keeps the state of a suspended Logger.flushLogs call; on resume, invokeSuspend stores the
 * incoming value in result and calls flushLogs again with this object.
 */
package app.logging;

import com.fenvozo.base.log.Logger;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LogContinuation extends ContinuationImpl {

    public Object savedValue;
    public int logTagModifier;
    public Object logCategory;
    public Logger firstLog;
    public Object result;
    public Object savedElement;
    public Iterator handleEvent;

    public LogContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and keeps the low 31 bits, e.g. 2
        // becomes -2147483646.
        this.logTagModifier |= Integer.MIN_VALUE;
        Logger logger = Logger.INSTANCE;
        return Logger.flushLogs(this);
    }
}

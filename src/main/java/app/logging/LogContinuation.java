package app.logging;

import com.fenvozo.base.log.Logger;

import java.util.Iterator;

public final class LogContinuation extends V5.c_2 {

    public Object savedValue;
    public int logTagModifier;
    public Object logCategory;
    public Logger firstLog;
    public Object result;
    public Object savedElement;
    public Iterator handleEvent;

    public LogContinuation(T5.e_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of the state tells the flush that it is being resumed rather than
        // started fresh.
        this.logTagModifier |= Integer.MIN_VALUE;
        Logger logger = Logger.INSTANCE;
        return Logger.flushLogs(this);
    }
}

/*
 * Shared two-argument callback that hands a result and map to EmailUI's static pendingListener on
 * the UI thread. It reads the listener, clears the field and then posts a CloseAllResultCallback
 * that has captured the listener. A later call finds the field empty and does nothing until
 * another listener is set.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmailResultDispatcher extends Lambda implements Function2 {
    public static final EmailResultDispatcher INSTANCE = new EmailResultDispatcher();

    public EmailResultDispatcher() {
        super(2);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Result p1Result = (Result) p1;
        Map p2Map = (Map) p2;
        Intrinsics.checkNotNullParameter(p1Result, "result");
        Intrinsics.checkNotNullParameter(p2Map, "map");
        Function2 callback = EmailUI.pendingListener;
        if (callback != null) {
            // The field is cleared before the task is posted, so the posted task keeps its own
            // captured reference to the listener.
            EmailUI.pendingListener = null;
            ThreadHelper.INSTANCE.runOnUiThread(new CloseAllResultCallback(p1Result, p2Map, callback));
        }
        return Unit.INSTANCE;
    }
}

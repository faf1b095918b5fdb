/*
 * Runs when its int-taking callback fires: it logs the click.signin.noti.withdraw.close event
 * through OperationUI, then reports the shared success Result to the captured
 * SuccessResultNotifier.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CloseNotiWithdrawAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Context $context;
    public final SuccessResultNotifier $notifier;

    public CloseNotiWithdrawAction(Context context, SuccessResultNotifier successResultNotifier) {
        super(1);
        this.$context = context;
        this.$notifier = successResultNotifier;
    }

    @Override
    public final Unit invoke(Object obj) {
        ((Number) obj).intValue();
        // The argument only has to be a Number; its value does not affect the event or the result.
        OperationUI.INSTANCE.addLogEvent(this.$context, "click.signin.noti.withdraw.close");
        this.$notifier.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}

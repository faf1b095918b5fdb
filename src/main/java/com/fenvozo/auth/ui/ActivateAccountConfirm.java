/*
 * Reacts to the answer to an activation prompt. On confirm, it reads the member number and token
 * from the captured result and starts account activation, with ActivateAccountCallback handling
 * the outcome. On any other answer, it reports the shared canceled result to the forwarder.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.fragment.app.FragmentManager;

public final class ActivateAccountConfirm extends Lambda<Unit> implements Function1<Object, Unit> {
    /**
     * Earlier result from which the member number and token are read; it is used only on the
     * confirm path.
     */
    public final Result $callbackResult;
    public final SuccessResultForwarder3 $callback;
    public final Context $context;
    public final FragmentManager $fragmentManager;

    public ActivateAccountConfirm(Result result, Context context, SuccessResultForwarder3 successResultForwarder3, FragmentManager fragmentManager) {
        super(1);
        this.$callbackResult = result;
        this.$context = context;
        this.$callback = successResultForwarder3;
        this.$fragmentManager = fragmentManager;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Only the value 1 counts as confirm; any other number, such as 0, takes the cancel
        // branch, and a non-number argument fails the cast.
        if (((Number) obj).intValue() == 1) {
            Pair memberNumberAndToken = OperationUI.INSTANCE.getMemberNumberAndToken(this.$callbackResult);
            long longValue = ((Number) memberNumberAndToken.getFirst()).longValue();
            String str = (String) memberNumberAndToken.getSecond();
            // The same forwarder, context and fragment manager are passed on, so both success and
            // error end at $callback.
            Auth.activateAccount(this.$context, longValue, str, new ActivateAccountCallback(this.$callback, this.$context, this.$fragmentManager));
        } else {
            this.$callback.invoke(Result.Companion.getCanceledResult());
        }
        return Unit.INSTANCE;
    }
}

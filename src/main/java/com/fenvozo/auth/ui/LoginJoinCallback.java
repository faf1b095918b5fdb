/*
 * Finishes the join step on the guided email LoginFragment. It always makes the same showProgress
 * call first. On success it pops the back stack and reports success, with the registration info,
 * to the fragment's listener. On failure OperationUI handles the result with a no-op follow-up.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.email.LoginFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoginJoinCallback extends Lambda implements Function2 {
    public final LoginFragment fragment;

    public LoginJoinCallback(LoginFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Result joinResult = (Result)p1;
        Map<String, String> registerUserInfo = (Map)p2;

        Intrinsics.checkNotNullParameter(joinResult, "joinResult");
        Intrinsics.checkNotNullParameter(registerUserInfo, "registerUserInfo");
        this.fragment.showProgress(8, true);
        if (joinResult.isSuccessful()) {
            this.fragment.popBackStack();
            Function2 listener = this.fragment.getListener();
            if (listener != null) {
                // The listener gets the shared success constant rather than joinResult, while
                // registerUserInfo passes through unchanged. With no listener, the back stack is
                // still popped and nothing is reported.
                listener.invoke(Result.Companion.getSuccessResult(), registerUserInfo);
            }
        } else {
            OperationUI.handleResult(this.fragment, joinResult, NoOpResultCallbackA.INSTANCE);
        }

        return Unit.INSTANCE;
    }
}

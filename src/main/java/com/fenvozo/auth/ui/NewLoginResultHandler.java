package com.fenvozo.auth.ui;

import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;

/**
 * Decides what NewLoginFragment does with the result of a login step.
 */
public final class NewLoginResultHandler extends d6.l_2 implements c6.b_2 {
    public final com.fenvozo.auth.ui.NewLoginFragment fragment;

    public NewLoginResultHandler(NewLoginFragment newLoginFragment) {
        super(1);
        this.fragment = newLoginFragment;
    }

    @Override
    public final Object invoke(Object p1) {
        com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) p1;
        d6.k_2.f(result, "result");
        // A verified device ends the flow as a success with the current access token, whatever
        // result came in.
        if (AuthUI.INSTANCE.verifiedDevice$auth_ui_release()) {
            NewLoginFragment._access$popBackStack(this.fragment);
            c6.d_2 listener = this.fragment.getListener();
            // The listener may be null. The back stack is popped either way.
            if (listener != null) {
                listener.invoke(com.fenvozo.base.result.Result.Companion.getSuccessResult(), Auth.getAccessToken(), Q5.w_2.a);
            }
        } else {
            EmailUI emailUI = EmailUI.INSTANCE;
            // The close-all result also closes the screen, but it is forwarded as-is and without a
            // token.
            if (result.equals(emailUI.getCloseAllResult())) {
                NewLoginFragment._access$popBackStack(this.fragment);
                c6.d_2 listener2 = this.fragment.getListener();
                if (listener2 != null) {
                    listener2.invoke(emailUI.getCloseAllResult(), null, Q5.w_2.a);
                }
            } else if (result.isCanceled()) {
                NewLoginFragment.logEvent(this.fragment, "view.signin.normal", null, 14);
            } else {
                // Any other result goes to OperationUI with a handler that does nothing.
                OperationUI.handleResult(this.fragment, result, EmptyResultHandler.INSTANCE);
            }
        }
        return P5.p_2.a;
    }
}

/*
 * Handles the Result returned to NewLoginFragment's login flow and decides whether the fragment
 * closes. A verified device overrides any result: the fragment pops its back stack and its
 * listener gets success, the current access token and an empty map. Otherwise the close-all result
 * also pops and reports, with a null token. A canceled result only logs view.signin.normal, and
 * every other result goes to OperationUI.handleResult.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NewLoginResultHandler extends Lambda implements Function1 {
    public final com.fenvozo.auth.ui.NewLoginFragment fragment;

    public NewLoginResultHandler(NewLoginFragment newLoginFragment) {
        super(1);
        this.fragment = newLoginFragment;
    }

    @Override
    public final Object invoke(Object p1) {
        com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) p1;
        Intrinsics.checkNotNullParameter(result, "result");
        // The incoming result is not consulted on this path, so even a canceled or failed result
        // reports success once the device is verified.
        if (AuthUI.INSTANCE.verifiedDevice()) {
            this.fragment.popBackStack();
            Function3 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(com.fenvozo.base.result.Result.Companion.getSuccessResult(), Auth.getAccessToken(), MapsKt.emptyMap());
            }
        } else {
            EmailUI emailUI = EmailUI.INSTANCE;
            if (result.equals(emailUI.getCloseAllResult())) {
                this.fragment.popBackStack();
                Function3 listener2 = this.fragment.getListener();
                if (listener2 != null) {
                    listener2.invoke(emailUI.getCloseAllResult(), null, MapsKt.emptyMap());
                }
            } else if (result.isCanceled()) {
                this.fragment.logEvent("view.signin.normal");
            } else {
                OperationUI.handleResult(this.fragment, result, EmptyResultHandler.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Handles the terms-of-service outcome during VTCO login. After hiding progress, success closes
 * the fragment and passes the success result, the held access token and an empty map to the
 * fragment's listener. A close-all result closes the fragment and passes close-all with no token.
 * Cancellation only logs a view event, and other failures go through OperationUI.handleResult with
 * DiscardSuccessResultHandler.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.collections.MapsKt;

public final class VtcoTermsResultHandler2 extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    public final VTCOLoginFragment fragment;
    public final AccessToken accessToken;

    public VtcoTermsResultHandler2(VTCOLoginFragment vTCOLoginFragment, AccessToken accessToken2) {
        super(2);
        this.fragment = vTCOLoginFragment;
        this.accessToken = accessToken2;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        List list = (List) obj2;
        Intrinsics.checkNotNullParameter(result, "termsOfServiceResult");
        // The list argument must be non-null but is otherwise unused.
        Intrinsics.checkNotNullParameter(list, "<anonymous parameter 1>");
        this.fragment.setProgressVisibility(8);
        if (result.isSuccessful()) {
            this.fragment.popBackStack();
            Function3 listener = this.fragment.getListener();
            if (listener != null) {
                // The token captured when this handler was built is the one reported, not anything
                // taken from the terms result.
                listener.invoke(Result.Companion.getSuccessResult(), this.accessToken, MapsKt.emptyMap());
            }
        } else {
            EmailUI emailUI = EmailUI.INSTANCE;
            // Close-all is tested before isCanceled, so it takes precedence if a result would
            // match both.
            if (result.equals(emailUI.getCloseAllResult())) {
                this.fragment.popBackStack();
                Function3 listener2 = this.fragment.getListener();
                if (listener2 != null) {
                    listener2.invoke(emailUI.getCloseAllResult(), null, MapsKt.emptyMap());
                }
            } else if (result.isCanceled()) {
                VTCOLoginFragment fragment2 = this.fragment;
                // On cancel the fragment stays open and no listener runs; only a link or sign-in
                // view event is logged, depending on isLink.
                fragment2.logLoginEvent(fragment2.isLink() ? "view.vtco.link" : "view.vtco.signin");
            } else {
                OperationUI.handleResult(this.fragment, result, DiscardSuccessResultHandler.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}

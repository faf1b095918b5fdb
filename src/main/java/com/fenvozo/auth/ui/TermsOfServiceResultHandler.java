/*
 * Decides where a new-login flow goes after the terms-of-service step, hiding the progress view
 * first. On success the login finishes when the device_setup_exemption constant is true or AuthUI
 * reports a verified device. Finishing pops the fragment and gives the listener a success result
 * with the stored access token; otherwise device management opens with a NewLoginResultHandler. On
 * failure, close-all pops and forwards with a null token, a canceled result only logs a view
 * event, and anything else goes to OperationUI.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TermsOfServiceResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    /**
     * The login fragment whose progress view, back stack and listener this handler drives.
     */
    public final NewLoginFragment $receiver;
    /**
     * Passed to the listener only on the two success paths; the close-all path passes null
     * instead.
     */
    public final AccessToken token;

    public TermsOfServiceResultHandler(NewLoginFragment fragment, AccessToken accessToken) {
        super(2);
        this.$receiver = fragment;
        this.token = accessToken;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result termsOfServiceResult = (Result) obj;
        List emptyList = (List) obj2;
        Intrinsics.checkNotNullParameter(termsOfServiceResult, "termsOfServiceResult");
        // The list argument is only null-checked; its contents are not read.
        Intrinsics.checkNotNullParameter(emptyList, "<anonymous parameter 1>");
        this.$receiver.setProgressVisibility(8);
        if (termsOfServiceResult.isSuccessful()) {
            Boolean device_setup_exemption = (Boolean) Constants.INSTANCE.get("device_setup_exemption", false);
            boolean booleanValue = device_setup_exemption.booleanValue();
            // When this flag is true the device check is skipped entirely.
            if (booleanValue) {
                this.$receiver.popBackStack();
                Function3 listener = this.$receiver.getListener();
                if (listener != null) {
                    listener.invoke(Result.Companion.getSuccessResult(), this.token, MapsKt.emptyMap());
                }
            } else {
                AuthUI authUI = AuthUI.INSTANCE;
                // Reached only when the exemption flag is false, so the outcome here rests on
                // verifiedDevice alone: true finishes the login, and false opens device
                // management.
                boolean verifiedDevice = authUI.verifiedDevice();
                if (booleanValue || verifiedDevice) {
                    this.$receiver.popBackStack();
                    Function3 listener2 = this.$receiver.getListener();
                    if (listener2 != null) {
                        listener2.invoke(Result.Companion.getSuccessResult(), this.token, MapsKt.emptyMap());
                    }
                } else {
                    NewLoginFragment newLoginFragment = this.$receiver;
                    // The listener is not called on this path; NewLoginResultHandler receives the
                    // device-management outcome instead.
                    authUI.manageDevices(newLoginFragment, null, new NewLoginResultHandler(newLoginFragment));
                }
            }
        } else {
            EmailUI emailUI = EmailUI.INSTANCE;
            // Close-all is checked before isCanceled, so a close-all result takes this branch even
            // if it also reports canceled.
            if (termsOfServiceResult.equals(emailUI.getCloseAllResult())) {
                this.$receiver.popBackStack();
                Function3 listener3 = this.$receiver.getListener();
                if (listener3 != null) {
                    listener3.invoke(emailUI.getCloseAllResult(), null, MapsKt.emptyMap());
                }
            } else if (termsOfServiceResult.isCanceled()) {
                NewLoginFragment newLoginFragment2 = this.$receiver;
                // Cancel neither pops the fragment nor calls the listener; it only logs a view
                // event.
                newLoginFragment2.logEvent("view.signin.normal");
            } else {
                NewLoginFragment newLoginFragment3 = this.$receiver;
                OperationUI.handleResult(newLoginFragment3, termsOfServiceResult, IgnoreResultHandlerThree.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}

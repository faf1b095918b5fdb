/*
 * Handles the Result and AccessToken from a VTCO login in VTCOLoginFragment. It always updates
 * progress first and exits with an ERROR trace if the fragment is no longer added. Otherwise it
 * dispatches on the result: success goes through handelPostGameWithdraw with a
 * VtcoLoginResultHandler2 carrying the token, and error code 49700 sets captcha event parameters
 * and shows a captcha. Error code 45006 starts game registration, a cancel either closes
 * everything or logs a view event, and any other result goes to OperationUI.handleResult.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VtcoLoginResultHandler3 extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final VTCOLoginFragment fragment;
    public final Provider provider;

    public VtcoLoginResultHandler3(VTCOLoginFragment vtcoLoginFragment, Provider provider) {
        super(2);
        this.fragment = vtcoLoginFragment;
        this.provider = provider;
    }

    @Override
    public final Unit invoke(Object resultArg, Object tokenArg) {
        Result result = (Result) resultArg;
        // The token is cast without a null check and is only used on the success path, where it is
        // handed to VtcoLoginResultHandler2.
        AccessToken accessToken = (AccessToken) tokenArg;
        Intrinsics.checkNotNullParameter(result, "loginResult");
        this.fragment.setProgressVisibility(8);
        if (this.fragment.isFragmentNotAdded()) {
            Logger logger = Logger.INSTANCE;
            LogLevel logLevel = LogLevel.ERROR;
            String fragmentTag = this.fragment.getTag();
            StringBuilder sb = new StringBuilder();
            sb.append(fragmentTag);
            sb.append(".doLogin");
            Logger.traceWithDefaults(logger, logLevel, sb.toString(), CollectionsKt.arrayListOf("isFragmentNotAdded"), null, null, 24);
        } else if (result.isSuccessful()) {
            VTCOLoginFragment fragment = this.fragment;
            fragment.handelPostGameWithdraw(new VtcoLoginResultHandler2(fragment, accessToken));
        } else if (result.getErrorCode() == 49700) {
            VTCOLoginFragment fragment2 = this.fragment;
            Provider provider = this.provider;
            fragment2.getClass();
            fragment2.setCaptchaEventParameter(result, provider, true, false);
            VTCOLoginFragment fragment3 = this.fragment;
            // showCaptcha gets a CaptchaResultHandler built for the same fragment and provider.
            fragment3.showCaptcha(true, new CaptchaResultHandler(fragment3, this.provider));
        } else if (result.getErrorCode() == 45006) {
            this.fragment.doRegisterGame(this.provider);
        } else if (result.isCanceled()) {
            EmailUI emailUI = EmailUI.INSTANCE;
            if (result.equals(emailUI.getCloseAllResult())) {
                this.fragment.popBackStack();
                Function3 listener = this.fragment.getListener();
                if (listener != null) {
                    // The listener is passed the close-all result, a null second argument and an
                    // empty map, the same shape NewLoginVerifyHandler reports on failure.
                    listener.invoke(emailUI.getCloseAllResult(), null, MapsKt.emptyMap());
                }
            } else {
                VTCOLoginFragment fragment4 = this.fragment;
                // Any other cancel keeps the screen open and logs "view.vtco.link" when the
                // fragment is in link mode, otherwise "view.vtco.signin".
                fragment4.logLoginEvent(fragment4.isLink() ? "view.vtco.link" : "view.vtco.signin");
            }
        } else {
            OperationUI.handleResult(this.fragment, result, IgnoreResultConsumer2.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}

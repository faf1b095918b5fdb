/*
 * Handles a verification Result on the new-login screen. Success continues the login through
 * handlePostLogin with the AccessToken captured at construction. Any failure pops the fragment and
 * reports EmailUI's close-all result to its three-argument listener, with a null second argument
 * and an empty map.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NewLoginVerifyHandler extends Lambda implements Function2 {
    public final NewLoginFragment fragment;
    public final AccessToken token;

    public NewLoginVerifyHandler(NewLoginFragment newLoginFragment, AccessToken accessToken) {
        super(2);
        this.fragment = newLoginFragment;
        this.token = accessToken;
    }

    @Override
    public final Object invoke(Object resultArg, Object mapArg) {
        Result result = (Result) resultArg;
        Map map = (Map) mapArg;
        Intrinsics.checkNotNullParameter(result, "verifyResult");
        Intrinsics.checkNotNullParameter(map, "<anonymous parameter 1>");
        if (result.isSuccessful()) {
            this.fragment.handlePostLogin(this.token);
        } else {
            // Every non-success Result, including a cancel, is replaced by the close-all result,
            // so the original error code does not reach the listener.
            this.fragment.popBackStack();
            Function3 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(EmailUI.INSTANCE.getCloseAllResult(), null, MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Handles the outcome of a provider sign-in step on the new login screen. On success, the returned
 * user info is stored on the provider and login continues with that provider. The close-all result
 * closes the screen and sends close-all, a null second argument and an empty map to the listener.
 * Cancel only logs the view.signin.normal event, and other failures are ignored.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NewLoginProviderHandler extends Lambda implements Function2 {

    public final Provider provider;
    public final NewLoginFragment fragment;

    public NewLoginProviderHandler(NewLoginFragment newLoginFragment, Provider provider2) {
        super(2);
        this.provider = provider2;
        this.fragment = newLoginFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map map = (Map) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "userInfo");
        if (result.isSuccessful()) {
            // The map is set on the provider before login receives it, so login gets a provider
            // that already carries this user info.
            this.provider.setMap(map);
            this.fragment.login(this.provider);
        } else {
            EmailUI emailUI = EmailUI.INSTANCE;
            if (result.equals(emailUI.getCloseAllResult())) {
                this.fragment.popBackStack();
                Function3 listener = this.fragment.getListener();
                if (listener != null) {
                    // No token is passed here, unlike the success path of the refresh handler,
                    // because no login completed.
                    listener.invoke(emailUI.getCloseAllResult(), null, MapsKt.emptyMap());
                }
            } else if (result.isCanceled()) {
                this.fragment.logEvent("view.signin.normal");
            }
        }
        return Unit.INSTANCE;
    }

}

/*
 * Reacts to a result handled for the new login fragment. When the result's user-info map equals
 * AuthUI's sanctioned value, it pops the fragment off the back stack. It then reports the result
 * to the fragment's listener with a null token and an empty map. Any other result, including one
 * with no user info, is ignored.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SanctionedUserHandler extends Lambda<Unit> implements Function1<Object, Unit> {

    public final NewLoginFragment fragment;

    public SanctionedUserHandler(NewLoginFragment loginFragment) {
        super(1);
        this.fragment = loginFragment;
    }

    @Override
    public final Unit invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "handleResult");
        Map<String, String> userInfo = result.getUserInfo();
        // Map equality compares all entries, so user info with extra or differing entries does not
        // match.
        if (userInfo != null && userInfo.equals(AuthUI.getSanctioned())) {
            // The back stack is popped before the listener is told, and a missing listener just
            // skips the notification.
            this.fragment.popBackStack();
            Function3 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(result, null, MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Handles the integer outcome of a registration step on the email package's RegisterFragment.
 * Exactly 1 pops the fragment and asks its listener to log in with the saved email. Any other
 * value resets the fragment's edit text.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.RegisterFragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class RegisterEmailCallback extends Lambda implements Function1 {
    public final RegisterFragment registerFragment;
    public final String email;

    public RegisterEmailCallback(RegisterFragment registerFragment, String email) {
        super(1);
        this.registerFragment = registerFragment;
        this.email = email;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // obj must be a Number; intValue truncates, so 1.5 also counts as 1.
        int intValue = ((Number) obj).intValue();
        if (intValue != 1) {
            this.registerFragment.resetEditText();
        } else {
            this.registerFragment.popBackStack();
            Function2 listener = this.registerFragment.getListener();
            // Without a listener the fragment is still popped, and no login result is sent.
            if (listener != null) {
                listener.invoke(EmailUI.INSTANCE.getDoLoginResult(), MapsKt.mapOf(new Pair("email", this.email)));
            }
        }
        return Unit.INSTANCE;
    }
}

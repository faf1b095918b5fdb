/*
 * Once registered, it receives back invocations and does nothing with them.
 */
package app.dispatch;

import android.window.OnBackInvokedCallback;

import com.fenvozo.iap.google.RepaymentActivity;

/** Back-invoked callback that does nothing. */
public final class EmptyBackCallback implements OnBackInvokedCallback {
    public EmptyBackCallback() {}

    @Override
    public final void onBackInvoked() {
    }
}

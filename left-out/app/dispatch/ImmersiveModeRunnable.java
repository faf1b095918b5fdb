/*
 * Defers a call that hides the system bars on the given view. run switches on action and hands
 * view to a static helper: values 0 to 4 map to five activities, and every other value maps to
 * AuthUIActivity. SystemUiListener posts it with action 0 or 1 onto a decor view.
 */
package app.dispatch;

import android.view.View;

import com.fenvozo.auth.apple.AppleLoginActivity;
import com.fenvozo.auth.google.GoogleWebSignInActivity;
import com.fenvozo.auth.steam.SteamLoginActivity;
import com.fenvozo.auth.ui.AuthUIActivity;
import com.fenvozo.iap.google.RepaymentActivity;
import com.fenvozo.view.ViewActivity;

/** Runnable posted to apply immersive mode flags on the next frame. */
public final class ImmersiveModeRunnable implements Runnable {
    public final int action;
    public final View view;

    public ImmersiveModeRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        // action is not range-checked, so an unknown value such as 9 goes to the AuthUIActivity
        // branch instead of failing.
        switch (action) {
            case 0:
                RepaymentActivity.setImmersiveMode(view);
                break;
            case 1:
                ViewActivity.hideSystemUi(view);
                break;
            case 2:
                AppleLoginActivity.hideSystemUi(view);
                break;
            case 3:
                GoogleWebSignInActivity.hideSystemUiNow(view);
                break;
            case 4:
                SteamLoginActivity.hideSystemBars(view);
                break;
            default:
                AuthUIActivity.applyImmersiveFlags(view);
                break;
        }
    }
}

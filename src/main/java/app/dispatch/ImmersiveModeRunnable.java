package app.dispatch;

import android.view.View;

import com.fenvozo.iap.google.RepaymentActivity;
import com.fenvozo.view.ViewActivity;

/** Runnable posted to apply immersive mode flags on the next frame. */
public final class ImmersiveModeRunnable implements Runnable {
    /**
     * 0–4 select a specific activity helper; any other value applies AuthUIActivity's flags.
     */
    public final int action;
    public final View view;

    /**
     * Argument order is view, then action.
     */
    public ImmersiveModeRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1:
                ViewActivity.hideSystemUi(view);
                break;
            default:
                // RepaymentActivity's helper (0); the Apple, Google and Steam screens (2-4) and
                // AuthUIActivity (any other value) set the same six flags.
                RepaymentActivity.setImmersiveMode(view);
                break;
        }
    }
}

/*
 * Reacts to system UI visibility changes by choosing a handler from kind. Kinds 0 and 1 post an
 * ImmersiveModeRunnable onto the activity's decor view whenever bit 4 is clear in the new
 * visibility. Kinds 2 to 4 and any other value pass the raw visibility to a static handler on the
 * matching activity. The activity field must be an instance of the class tied to kind, because
 * every branch casts it, and a mismatch throws ClassCastException.
 */
package app.dispatch;

import android.app.Activity;
import android.view.View;

import com.fenvozo.auth.apple.AppleLoginActivity;
import com.fenvozo.auth.google.GoogleWebSignInActivity;
import com.fenvozo.auth.steam.SteamLoginActivity;
import com.fenvozo.auth.ui.AuthUIActivity;
import com.fenvozo.iap.google.RepaymentActivity;
import com.fenvozo.view.ViewActivity;

/** System UI visibility listener; kind selects the activity handler. */
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final int kind;
    public final Activity activity;

    public SystemUiListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        switch (kind) {
            case 0: {
                int missingViewId = RepaymentActivity.missingViewId;
                RepaymentActivity repaymentActivity = (RepaymentActivity) activity;
                // Fullscreen flag cleared: re-apply immersive mode
                if ((visibility & 4) == 0) {
                    View decor = repaymentActivity.getWindow().getDecorView();
                    // Posting puts the call on the view's message queue instead of changing flags
                    // inside the visibility callback. The runnable's action equals the case
                    // number, so it calls the same activity's helper.
                    decor.post(new ImmersiveModeRunnable(decor, 0));
                }
                break;
            }
            case 1: {
                int defaultSequence = ViewActivity.defaultSequence;
                ViewActivity viewActivity = (ViewActivity) activity;
                if ((visibility & 4) == 0) {
                    View decor = viewActivity.getWindow().getDecorView();
                    decor.post(new ImmersiveModeRunnable(decor, 1));
                }
                break;
            }
            case 2:
                AppleLoginActivity.onSystemUiVisibilityChanged((AppleLoginActivity) activity, visibility);
                break;
            case 3:
                GoogleWebSignInActivity.onSystemUiVisibilityChanged((GoogleWebSignInActivity) activity, visibility);
                break;
            case 4:
                SteamLoginActivity.handleSystemUiVisibility((SteamLoginActivity) activity, visibility);
                break;
            default:
                AuthUIActivity.restoreImmersiveMode((AuthUIActivity) activity, visibility);
                break;
        }
    }
}

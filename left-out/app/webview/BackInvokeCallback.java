/*
 * Forwards a back gesture to a target picked by the kind given at construction. Kinds 0 and 1 call
 * an overlay's back handler, 2 runs a Runnable, and 3 calls AppCompatDelegateImpl.onBackPressed.
 * Kind 4 calls finishOnDismiss on AppleLoginActivity, and any other value calls it on
 * SteamLoginActivity.
 */
package app.webview;

import android.window.OnBackInvokedCallback;

import androidx.appcompat.app.AppCompatDelegateImpl;

import com.fenvozo.auth.apple.AppleLoginActivity;
import com.fenvozo.auth.steam.SteamLoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BackInvokeCallback implements OnBackInvokedCallback {

    public final int kind;
    public final Object target;

    public BackInvokeCallback (int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        // The target is cast separately for each kind, so a target that doesn't match its kind
        // throws ClassCastException only when back is invoked, not at construction.
        switch (this.kind) {
            case 0:
                WebOverlayView overlay = (WebOverlayView)this.target;
                Intrinsics.checkNotNullParameter(overlay, "this$0");
                overlay.handleBackPress();
                return;
            case 1:
                WebOverlayView2 overlay2 = (WebOverlayView2) this.target;
                Intrinsics.checkNotNullParameter(overlay2, "this$0");
                overlay2.handleBack();
                return;
            case 2:
                ((Runnable)this.target).run();
                return;
            case 3:
                ((AppCompatDelegateImpl)this.target).onBackPressed();
                return;
            case 4:
                AppleLoginActivity.finishOnDismiss((AppleLoginActivity)this.target);
                return;
            default:
                SteamLoginActivity.finishOnDismiss((SteamLoginActivity)this.target);
                return;
        }
    }
}

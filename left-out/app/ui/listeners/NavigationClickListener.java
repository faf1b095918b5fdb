/*
 * Routes each click to the login and account screens by an int kind fixed at construction, casting
 * the stored target to the type that kind expects. Most kinds forward the target and the clicked
 * view to a static method of that target's class. Kind 1 starts Naver login, and every other value
 * cancels a Cancellable.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import com.linecorp.linesdk.widget.LoginButton;
import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.navercorp.nid.oauth.view.NidOAuthLoginButton;
import com.fenvozo.auth.apple.AppleLoginActivity;
import com.fenvozo.auth.google.GoogleWebSignInActivity;
import com.fenvozo.auth.steam.SteamLoginActivity;
import com.fenvozo.auth.ui.NewLoginFragment;
import com.fenvozo.auth.ui.SwitchAccountFragment;
import com.fenvozo.auth.ui.VTCOLoginFragment;
import com.fenvozo.auth.ui.VerifyIdentificationFragment;
import com.fenvozo.auth.ui.WithdrawCompletedFragment;
import com.fenvozo.auth.ui.WithdrawalFragment;
import com.fenvozo.auth.ui.captcha.CaptchaWebFragment;
import com.fenvozo.auth.ui.guid.ManageDevicesFragment;
import com.fenvozo.auth.ui.operation.MaintenanceFragment;
import com.fenvozo.auth.ui.operation.SanctionFragment;
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment;

import app.support.Cancellable;
import kotlin.jvm.internal.Intrinsics;
import androidx.activity.result.ActivityResultLauncher;

public final class NavigationClickListener implements View.OnClickListener {

    /**
     * Its type must match what the chosen kind casts to; a mismatch surfaces only when a click
     * arrives, as a ClassCastException.
     */
    public final Object target;
    /**
     * Values 0 to 16 select the matching case; any other value, negatives included, goes to the
     * default cancel branch.
     */
    public final int kind;

    /**
     * Neither argument is checked here, so a wrong pairing of kind and target goes unnoticed until
     * the first click.
     */
    public NavigationClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                LoginButton.e((LoginButton) obj, view);
                return;
            case 1:
                // The launcher and the callback are read from static fields of
                // NidOAuthLoginButton, so they are shared by every button rather than held by this
                // target.
                NidOAuthLoginButton nidOAuthLoginButton = (NidOAuthLoginButton) obj;
                NidOAuthLoginButton.Companion companion = NidOAuthLoginButton.Companion;
                // Fails at once when the target is null, before any login is attempted.
                Intrinsics.checkNotNullParameter(nidOAuthLoginButton, "this$0");
                ActivityResultLauncher launcher = NidOAuthLoginButton.d;
                // The launcher is preferred; the callback is used only when no launcher is set.
                // With both null the click does nothing.
                if (launcher != null) {
                    NaverIdLoginSDK naverIdLoginSDK = NaverIdLoginSDK.INSTANCE;
                    Context context = nidOAuthLoginButton.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    // When a launcher is given, the login result comes back through that launcher
                    // and not through a callback.
                    naverIdLoginSDK.authenticate(context, launcher);
                } else {
                    OAuthLoginCallback oAuthLoginCallback = NidOAuthLoginButton.e;
                    if (oAuthLoginCallback != null) {
                        NaverIdLoginSDK naverIdLoginSDK2 = NaverIdLoginSDK.INSTANCE;
                        Context context2 = nidOAuthLoginButton.getContext();
                        Intrinsics.checkNotNullExpressionValue(context2, "context");
                        naverIdLoginSDK2.authenticate(context2, oAuthLoginCallback);
                    }
                }
                return;
            // Cases 2 to 16 follow one pattern: cast the target to the class whose static handler
            // takes it, then pass the view along.
            case 2:
                AppleLoginActivity.a((AppleLoginActivity) obj, view);
                return;
            case 3:
                GoogleWebSignInActivity.a((GoogleWebSignInActivity) obj, view);
                return;
            case 4:
                SteamLoginActivity.a((SteamLoginActivity) obj, view);
                return;
            case 5:
                NewLoginFragment.a((NewLoginFragment) obj, view);
                return;
            case 6:
                SwitchAccountFragment.a((SwitchAccountFragment) obj, view);
                return;
            case 7:
                VTCOLoginFragment.a((VTCOLoginFragment) obj, view);
                return;
            case 8:
                VerifyIdentificationFragment.a((VerifyIdentificationFragment) obj, view);
                return;
            case 9:
                WithdrawCompletedFragment.a((WithdrawCompletedFragment) obj, view);
                return;
            case 10:
                WithdrawalFragment.a((WithdrawalFragment) obj, view);
                return;
            case 11:
                CaptchaWebFragment.a((CaptchaWebFragment) obj, view);
                return;
            case 12:
                ManageDevicesFragment.a((ManageDevicesFragment) obj, view);
                return;
            // Fully qualified because com.fenvozo.auth.ui.WithdrawCompletedFragment, imported above,
            // has the same simple name.
            case 13:
                com.fenvozo.auth.ui.guid.WithdrawCompletedFragment.a((com.fenvozo.auth.ui.guid.WithdrawCompletedFragment) obj,
                        view);
                return;
            case 14:
                MaintenanceFragment.a((MaintenanceFragment) obj, view);
                return;
            case 15:
                SanctionFragment.a((SanctionFragment) obj, view);
                return;
            case 16:
                com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment.a((com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment) obj, view);
                return;
            default:
                // The default branch covers every kind outside 0 to 16, so the target must then be
                // a Cancellable.
                Cancellable cancellable = (Cancellable) obj;
                Intrinsics.checkNotNullParameter(cancellable, "this$0");
                cancellable.cancel();
                return;

        }
    }
}

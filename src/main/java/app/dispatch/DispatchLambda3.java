/*
 * Backs several one-argument Kotlin callbacks with one class. The constructor captures kind,
 * target and extra, and invoke casts obj, target and extra to the types that kind expects before
 * running its branch. The branches handle a failed purchase, marking a product available, one-time
 * push observers, trace logging, saving a game profile, clearing login state after a member
 * action, and inverting a maintenance flag. Each handled kind returns Unit, and any other kind
 * throws IllegalArgumentException.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.auth.AuthObserver;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.localization.LocalizationObserver;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.ProductState;
import com.fenvozo.iap.Utils;
import com.fenvozo.iap.google.Google;
import com.fenvozo.iap.google.RepaymentActivity;
import com.fenvozo.member.auth.AccessToken;
import com.fenvozo.member.auth.Auth;
import com.fenvozo.member.auth.GameProfile;
import com.fenvozo.member.auth.LoginHistory;
import com.fenvozo.member.auth.MaintenanceCheckCallback;
import com.fenvozo.member.auth.ProviderUser;
import com.fenvozo.member.auth.User;
import com.fenvozo.push.firebase.Firebase;

import app.webview.MemberActionCallback;
import logging.StartupTask;
import push.firebase.callbacks.PushTokenRefresher;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Multi-purpose lambda delegate of arity 1.
 * Captures two objects and dispatches the single lambda body by kind.
 */
public final class DispatchLambda3 extends Lambda implements Function1 {
    /**
     * Selects which branch invoke runs; target and extra are cast per kind, so a mismatched pair
     * throws ClassCastException. Any other value throws.
     */
    public final int kind;
    /**
     * First captured value, typed by kind: the RepaymentActivity for kind 0, the Firebase instance
     * for kind 6, the callback for kind 15. Kind 7 ignores it.
     */
    public final Object target;
    /**
     * Second captured value: the sku for kind 0, the token string for kinds 7 and 15, and a
     * Context, User, AccessToken or callback for the other kinds.
     */
    public final Object extra;

    public DispatchLambda3(int kind, Object target, Object extra) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                // Failed purchase result: flush on 40006 and offer a retry dialog
                Result iapResult = (Result) obj;
                if (iapResult.isSuccessful()) {
                    break;
                }
                // The flush runs only for code 40006 and only if a Google instance exists, while
                // the dialog below is shown for every failure.
                if (iapResult.getErrorCode() == 40006) {
                    Google google = Google.Companion.getInstance();
                    if (google != null) {
                        google.flush();
                    }
                }
                RepaymentActivity activity = (RepaymentActivity) target;
                activity.runOnUiThread(new ActivityTask(8, 0, activity));
                String errorMessage = Utils.INSTANCE.getString(activity, "stove_iap_try_again");
                int errorCode = iapResult.getErrorCode();
                String sku = (String) extra;
                // The task given to the dialog carries the failed result, the activity and the sku
                // taken from extra.
                ApiTask apiTask = new ApiTask(1, iapResult, activity, sku);
                ThreadHelper.INSTANCE.runOnUiThread(
                        new ErrorDialogTask(activity, activity, errorCode, errorMessage, apiTask));
                break;
            }
            case 1: {
                Product product = (Product) target;
                // A null product is allowed, and the notifier in extra is invoked in both cases.
                if (product != null) {
                    product.setState(ProductState.Available);
                }
                ((PurchaseDetailNotifier) extra).invoke();
                break;
            }
            case 6: {
                Activity activity = (Activity) obj;
                Firebase push = (Firebase) target;
                Context context = (Context) extra;
                // compareAndSet lets only the first call per Firebase instance register each
                // observer. Nothing here resets the flags, so later calls skip both registrations
                // while the flags stay true.
                if (push.fetchInProgress.compareAndSet(false, true)) {
                    AuthObserver.observe(new PushTokenRefresher(push, context, 0));
                }
                if (push.registrationInProgress.compareAndSet(false, true)) {
                    LocalizationObserver.INSTANCE.observe(new PushTokenRefresher(push, context, 1));
                }
                break;
            }
            case 7: {
                Result it = (Result) obj;
                // Traces the outcome of removing registered push data, with the result turned into
                // JSON by toJSONObject and the token taken from extra.
                Logger.traceWithDefaults(
                        Logger.INSTANCE,
                        null,
                        "Firebase.removeRegisteredPushData",
                        CollectionsKt.arrayListOf(
                                "fetchToken",
                                "Gateway.deleteRecipients"),
                        MapsKt.mapOf(
                                new Pair("result", it.toJSONObject()),
                                new Pair("token", (String) extra)),
                        null,
                        17);
                break;
            }
            case 12: {
                Context context = (Context) obj;
                ((GameProfile) target).saveAtStorage(context);
                // The profile is saved before the user's onUserChanged callback, if set, is
                // invoked with the same context.
                Object callback = ((User) extra).getOnUserChanged();
                if (callback != null) {
                    ((kotlin.jvm.functions.Function1) callback).invoke(context);
                }
                break;
            }
            case 13: {
                Context context = (Context) obj;
                GameProfile profile = (GameProfile) target;
                profile.saveAtStorage(context);
                Logger.traceWithDefaults(
                        Logger.INSTANCE,
                        null,
                        "MemberAccessToken.addUserListener",
                        CollectionsKt.arrayListOf("GameProfile.propertiesChangedListener"),
                        MapsKt.mapOf(new Pair("game_profile", profile.toJSONObject())),
                        null,
                        17);
                // After saving and tracing, the access token's pendingCallback runs if it is set,
                // and a null field skips it.
                StartupTask callback = ((AccessToken) extra).pendingCallback;
                if (callback != null) {
                    callback.invoke();
                }
                break;
            }
            case 14: {
                Result result = (Result) obj;
                if (result.isSuccessful()) {
                    // The user and provider list are read from the current access token before
                    // deleteAccessToken runs below, and a null at any step skips the history
                    // cleanup.
                    AccessToken token = Auth.INSTANCE.getAccessToken();
                    Context context = (Context) target;
                    if (token != null) {
                        User currentUser = token.getUser();
                        if (currentUser != null) {
                            List<ProviderUser> providerUsers = currentUser.getProviderUsers();
                            if (providerUsers != null) {
                                ProviderUser user = (ProviderUser) CollectionsKt.firstOrNull(providerUsers);
                                if (user != null) {
                                    // For provider type 1, drop the first matching login history entry
                                    if (user.getType() == 1) {
                                        // Example: histories of types 2, 1 and 1, where only the
                                        // second type-1 entry shares the user's email. The first
                                        // type-1 entry is passed over on the email mismatch, and
                                        // the matching one is deleted before the loop stops.
                                        // Objects.equals treats two null emails as equal.
                                        for (LoginHistory history : AccessToken.Companion.getLoginHistories(context)) {
                                            if (history.getProviderType() != user.getType()) {
                                                continue;
                                            }
                                            if (Objects.equals(history.getEmail(), user.getEmail())) {
                                                AccessToken.Companion.deleteLoginHistories(context,
                                                        CollectionsKt.listOf(history));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The token is deleted on every successful result, whether or not a history
                    // entry matched.
                    Auth.INSTANCE.deleteAccessToken(context);
                }
                ((MemberActionCallback) extra).invoke(result);
                break;
            }
            case 15: {
                Boolean isUnderMaintenance = (Boolean) obj;
                String token = (String) extra;
                MaintenanceCheckCallback callback = (MaintenanceCheckCallback) target;
                // The flag is inverted, so the callback gets true only when obj is false, for
                // example false for maintenance becomes true. A null Boolean would throw on
                // unboxing.
                if (isUnderMaintenance.booleanValue()) {
                    callback.invoke(false, token);
                } else {
                    callback.invoke(true, token);
                }
                break;
            }
            // Unlisted kinds such as 2 or 8 end here instead of returning Unit.
            default: throw new IllegalArgumentException("kind " + kind);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Dispatches on an integer kind fixed at construction to one of ten bodies, each casting the
 * argument and the captured object to the types that body expects. Most bodies pass a non-null
 * Result, Boolean or Map on to the captured callback or provider. The others restore an access
 * token from JSON and fire its pending listener, load view resources behind a constant flag,
 * register a back-press callback for a web view fragment, or create a notification channel and
 * request permission. Every branch returns Unit.INSTANCE, and an unlisted kind throws
 * IllegalArgumentException.
 */
package app.lambda;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

import app.webview.MemberActionCallback;
import app.webview.ResultMapHandler;
import app.webview.WebBackPressedCallback;
import logging.StartupTask;
import app.webview.WebViewFragment2;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.localization.Localization;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.resources.Resources;
import com.fenvozo.base.result.Result;
import com.fenvozo.member.auth.AccessToken;
import com.fenvozo.member.auth.StoveAppProvider;
import com.fenvozo.push.firebase.PushInitializer;
import com.fenvozo.view.ViewInitializer;

import java.util.Map;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Single-argument function object whose behaviour is selected by {@code kind};
 * {@code captured} holds the value the selected body works on.
 */
public final class LambdaDispatcher extends Lambda implements Function1 {
    /**
     * Only 8 to 11 and 23 to 28 are handled, so a value such as 0 or 12 is accepted here but
     * throws on every invoke.
     */
    public final int kind;
    /**
     * The required type depends on kind: Function1 for 26 and 28, MemberActionCallback for 11, 25
     * and 27, and AccessToken, StoveAppProvider, ViewInitializer, WebViewFragment2 or
     * PushInitializer for 24, 23, 10, 9 and 8. A mismatch surfaces as ClassCastException only when
     * invoke runs.
     */
    public final Object captured;

    /**
     * Any kind outside 1 to 28, including 0 only if it is explicitly listed, selects a branch by
     * number. Values that match no case throw.
     */
    public LambdaDispatcher(int n, Object obj) {
        // Arity one matches the single argument Function1.invoke receives.
        super(1);
        this.kind = n;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // The message carries the bad kind, for example "kind 12", to identify the creator's
            // mistake.
            default: throw new IllegalArgumentException("kind " + this.kind);
            case 28: {
                Boolean value = (Boolean) obj;
                // Dereferencing the value makes a null Boolean throw NullPointerException before
                // the captured function is called.
                value.getClass();
                ((Function1) this.captured).invoke(value);
                return Unit.INSTANCE;
            }
            case 27: {
                Result result = (Result) obj;
                // A null result throws here, before the callback runs; the other Result branches
                // check the same way.
                Intrinsics.checkNotNullParameter(result, "result");
                ((MemberActionCallback) this.captured).invoke(result);
                return Unit.INSTANCE;
            }
            case 26: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                ((Function1) this.captured).invoke(result);
                return Unit.INSTANCE;
            }
            case 25: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                ((MemberActionCallback) this.captured).invoke(result);
                return Unit.INSTANCE;
            }
            case 24: {
                JSONObject jSONObject = (JSONObject) obj;
                Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
                AccessToken accessToken = (AccessToken) this.captured;
                // The token is updated from the JSON first, so the trace and the pending listener
                // both observe the restored state.
                AccessToken.Companion.restoreFrom(accessToken, jSONObject);
                Logger.traceWithDefaults(Logger.INSTANCE, null, "MemberAccessToken.addUserListener",
                        CollectionsKt.arrayListOf("User.accessTokenChangedListener"), MapsKt.emptyMap(), null, 17);
                // The listener is optional; when none is set, restoring the token is the only
                // effect.
                StartupTask listener = accessToken.pendingCallback;
                if (listener != null) {
                    listener.invoke();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                Map map = (Map) obj;
                Intrinsics.checkNotNullParameter(map, "it");
                ((StoveAppProvider) this.captured).setMap(map);
                return Unit.INSTANCE;
            }
            case 11: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                ((MemberActionCallback) this.captured).invoke(result);
                return Unit.INSTANCE;
            }
            case 10: {
                Activity activity = (Activity) obj;
                // The false argument is the fallback handed to Constants.get, and resources load
                // only when the flag is true.
                if (Constants.INSTANCE.get("enable_loading_resources", false)) {
                    Context context = ((ViewInitializer) this.captured).getContext();
                    // Throws if the initializer has no context, rather than loading with a null
                    // one.
                    Intrinsics.checkNotNull(context);
                    new Resources()
                            .load(context, "View", "2.9.0", Localization.getLanguageString(context), ResultMapHandler.showMapResultAction);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
                // A null owner registers nothing, because the back-press callback needs a
                // lifecycle to bind to.
                if (lifecycleOwner != null) {
                    WebViewFragment2 fragment = (WebViewFragment2) this.captured;
                    ComponentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
                        if (onBackPressedDispatcher != null) {
                            // Binding to lifecycleOwner lets the dispatcher remove the callback
                            // once that owner is destroyed.
                            onBackPressedDispatcher.addCallback(lifecycleOwner, new WebBackPressedCallback(0, fragment));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 8: {
                Activity activity = (Activity) obj;
                Intrinsics.checkNotNull(activity);
                PushInitializer pushInitializer = (PushInitializer) this.captured;
                // Neither the channel nor the permission request happens unless
                // requestPermissionEnabled approves this activity.
                if (pushInitializer.requestPermissionEnabled(activity)) {
                    Context context = pushInitializer.getContext();
                    Intrinsics.checkNotNull(context);
                    // The channel is created with the application context rather than the activity
                    // itself.
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    pushInitializer.createNotificationChannel(applicationContext);
                    // runtime notification permission exists from API 33
                    if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
                        // Both the device and the app's target must be at least 33; a device on 34
                        // with target 32 gets the channel but no request.
                        pushInitializer.requestPermission(activity);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}

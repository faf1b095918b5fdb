/*
 * Watches activity lifecycle events so localized strings are reloaded when the app comes back
 * after leaving the foreground. On a stop with the app no longer in the foreground, it marks
 * viewActivity as restored and records the current language string in its title field. On the next
 * start it clears the flag and, if the language has changed, asks Resources to update the "View"
 * strings with MapClearAction.clearMapAction, which installs them into ViewUI. Only start and stop
 * act; the other callbacks just null-check their arguments.
 */
package app.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.fenvozo.base.localization.Localization;
import com.fenvozo.base.resources.Resources;
import com.fenvozo.base.util.Utils;
import com.fenvozo.view.ViewActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ViewLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final ViewActivity viewActivity;
    public final Context context;

    public ViewLifecycleCallbacks(ViewActivity viewActivity, Context context) {
        this.viewActivity = viewActivity;
        this.context = context;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The restored flag is cleared before the comparison, so the check runs once per return
        // and a later start does nothing.
        if (this.viewActivity.restored) {
            this.viewActivity.restored = false;
            Context context = this.context;
            Intrinsics.checkNotNullExpressionValue(context, "$context");
            String languageString = Localization.getLanguageString(context);
            // If the language string recorded at stop equals the current one, no update is
            // requested; only a change triggers a reload.
            if (!Intrinsics.areEqual(this.viewActivity.title, languageString)) {
                new Resources().update(context, "View", "2.9.0", languageString, MapClearAction.clearMapAction);
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Utils utils = Utils.INSTANCE;
        Context context = this.context;
        Intrinsics.checkNotNullExpressionValue(context, "$context");
        // When Utils reports the app still in the foreground, nothing is recorded and the next
        // start will not check the language.
        if (utils.isForeground(context)) {
            return;
        }
        ViewActivity viewActivity = this.viewActivity;
        viewActivity.restored = true;
        Context context2 = this.context;
        Intrinsics.checkNotNullExpressionValue(context2, "$context");
        // title holds the language string seen at stop time, which onActivityStarted later
        // compares against.
        viewActivity.title = Localization.getLanguageString(context2);
    }
}

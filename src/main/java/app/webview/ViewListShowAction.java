/*
 * Zero-argument action that shows the stored list as an overlay on the stored activity via
 * ViewUI.showOverlay and returns Unit; mode 0 and every other mode make the same call.
 */
package app.webview;

import android.app.Activity;

import com.fenvozo.view.ViewUI;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewListShowAction extends Lambda implements Function0 {
    public final int mode;
    public final List list;

    public final Activity activity;

    public ViewListShowAction(Activity activity, List list, int mode) {
        // Arity 0 for the Kotlin Lambda base, as invoke takes no arguments.
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ViewUI.showOverlay(this.activity, this.list);
                return Unit.INSTANCE;
            default:
                ViewUI.showOverlay(this.activity, this.list);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Zero-argument action that wraps the stored ViewRequest in a one-element list and shows it as an
 * overlay on the stored activity through ViewUI.showOverlay. Modes 0, 1, 2 and any other value
 * each take their own branch, yet every branch makes the same call and returns Unit.
 */
package app.webview;

import android.app.Activity;

import com.fenvozo.view.ViewRequest;
import com.fenvozo.view.ViewUI;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

final public class ViewShowAction extends Lambda implements Function0 {
    public final int mode;
    public final ViewRequest request;

    public final Activity activity;

    public ViewShowAction(Activity activity, ViewRequest viewRequest, int mode) {
        // Arity 0 for the Kotlin Lambda base, as invoke takes no arguments.
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.request = viewRequest;
    }

    @Override
    public final Object invoke() {
        // Branches are separate, so changing what one mode shows means editing that case alone;
        // values outside 0 to 2 land in default.
        switch (this.mode) {
            case 0:
                Activity activity = this.activity;
                Function3 function3 = ViewUI.pendingCallback;
                // request is passed through CollectionsKt.listOf and never handed to showOverlay directly.
                ViewUI.showOverlay(activity, CollectionsKt.listOf(this.request));
                return Unit.INSTANCE;
            case 1:
                Activity activity2 = this.activity;
                Function3 function32 = ViewUI.pendingCallback;
                ViewUI.showOverlay(activity2, CollectionsKt.listOf(this.request));
                return Unit.INSTANCE;
            case 2:
                Activity activity3 = this.activity;
                Function3 function33 = ViewUI.pendingCallback;
                ViewUI.showOverlay(activity3, CollectionsKt.listOf(this.request));
                return Unit.INSTANCE;
            default:
                Activity activity4 = this.activity;
                Function3 function34 = ViewUI.pendingCallback;
                ViewUI.showOverlay(activity4, CollectionsKt.listOf(this.request));
                return Unit.INSTANCE;
        }
    }
}

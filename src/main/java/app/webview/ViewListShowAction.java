package app.webview;

import android.app.Activity;

import com.fenvozo.view.ViewUI;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ViewListShowAction extends Lambda implements Function0 {
    public final int mode;
    public final List list;

    public final Activity activity;

    /**
     * Both branches pass list to showOverlay unchanged, so mode has no effect on what is shown.
     */
    public ViewListShowAction(Activity activity, List list, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                List list = this.list;
                Activity activity = this.activity;
                Function3 function3 = ViewUI.pendingCallback;
                ViewUI.showOverlay(activity, list);
                return Unit.INSTANCE;
            default:
                List list2 = this.list;
                Activity activity2 = this.activity;
                Function3 function32 = ViewUI.pendingCallback;
                ViewUI.showOverlay(activity2, list2);
                return Unit.INSTANCE;
        }
    }
}

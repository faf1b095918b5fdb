/*
 * Two-argument (Result, Map) callbacks held as four shared instances, with the variant picking one
 * action. The actions are: do nothing, install the map as ViewUI's resource map on success, clear
 * ViewUI.activeDialogViewRef, or clear ViewUI.activeViewRef. Each branch first rejects null
 * arguments through Intrinsics checks, so every instance throws on a null result or map, even the
 * ones that otherwise ignore them.
 */
package app.webview;

import com.fenvozo.view.ViewUI;

import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultMapHandler extends Lambda implements Function2 {
    public static final ResultMapHandler noopResultAction = new ResultMapHandler(2, 0);
    public static final ResultMapHandler showMapResultAction = new ResultMapHandler(2, 1);
    public static final ResultMapHandler resetCacheAction = new ResultMapHandler(2, 2);
    public static final ResultMapHandler resetBackgroundAction = new ResultMapHandler(2, 3);
    public final int variant;

    public ResultMapHandler(int i, int i10) {
        // The first argument is the arity handed to Lambda, which is 2 for every shared instance.
        super(i);
        this.variant = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter((com.fenvozo.base.result.Result) obj, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter((Map) obj2, "<anonymous parameter 1>");
                return unit;
            case 1:
                com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) obj;
                Map map = (Map) obj2;
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(map, "map");
                // A failed result leaves the current resource map untouched.
                if (result.isSuccessful()) {
                    ViewUI.setViewUIResourceMap(map);
                }
                return unit;
            case 2:
                Intrinsics.checkNotNullParameter((com.fenvozo.base.result.Result) obj, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter((Map) obj2, "<anonymous parameter 1>");
                // Drops the static reference to the dialog view; the default branch does the same
                // for activeViewRef.
                ViewUI.activeDialogViewRef = null;
                return unit;
            default:
                Intrinsics.checkNotNullParameter((com.fenvozo.base.result.Result) obj, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter((Map) obj2, "<anonymous parameter 1>");
                ViewUI.activeViewRef = null;
                return unit;
        }
    }
}

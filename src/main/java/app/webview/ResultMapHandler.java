package app.webview;

import com.fenvozo.view.ViewUI;

import java.util.Map;

/**
 * Callbacks that take a result and a map. Variant 0 ignores both arguments. Variant 1 installs the
 * map only when the result succeeded, so a failed result keeps the previous map. Variants 2 and 3
 * drop the active dialog view and the active view, whatever the result.
 */
public final class ResultMapHandler extends d6.l_2 implements c6.c_2 {
    public static final ResultMapHandler noopResultAction = new ResultMapHandler(2, 0);
    public static final ResultMapHandler showMapResultAction = new ResultMapHandler(2, 1);
    public static final ResultMapHandler resetCacheAction = new ResultMapHandler(2, 2);
    public static final ResultMapHandler resetBackgroundAction = new ResultMapHandler(2, 3);
    public final int variant;

    public ResultMapHandler(int i, int i10) {
        super(i);
        this.variant = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        P5.p_2 unit = P5.p_2.a;
        switch (i) {
            case 0:
                d6.k_2.f((com.fenvozo.base.result.Result) obj, "<anonymous parameter 0>");
                d6.k_2.f((Map) obj2, "<anonymous parameter 1>");
                return unit;
            case 1:
                com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) obj;
                Map map = (Map) obj2;
                d6.k_2.f(result, "result");
                d6.k_2.f(map, "map");
                if (result.isSuccessful()) {
                    ViewUI.setViewUIResourceMap(map);
                }
                return unit;
            case 2:
                d6.k_2.f((com.fenvozo.base.result.Result) obj, "<anonymous parameter 0>");
                d6.k_2.f((Map) obj2, "<anonymous parameter 1>");
                ViewUI.activeDialogViewRef = null;
                return unit;
            default:
                d6.k_2.f((com.fenvozo.base.result.Result) obj, "<anonymous parameter 0>");
                d6.k_2.f((Map) obj2, "<anonymous parameter 1>");
                ViewUI.activeViewRef = null;
                return unit;
        }
    }
}

/*
 * One-argument callback that installs a string map as ViewUI's resource map. A Result argument is
 * first unwrapped to its userInfo map. Both shared instances end in the same call, so the variant
 * does not change the outcome.
 */
package app.webview;

import com.fenvozo.view.ViewUI;

import com.fenvozo.base.result.Result;
import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapClearAction extends Lambda implements Function1 {
    public static final MapClearAction clearMapAction = new MapClearAction(1, 0);
    public static final MapClearAction clearMapFallbackAction = new MapClearAction(1, 1);
    public final int variant;

    public MapClearAction(int i, int i10) {
        super(i);
        this.variant = i10;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        // Resources.update hands over a Result that carries the language's strings as its userInfo
        if (obj instanceof Result) {
            Map strings = ((Result) obj).getUserInfo();
            // A Result whose userInfo is null yields an empty map, so the resource map is replaced
            // by an empty one.
            obj = strings != null ? strings : MapsKt.emptyMap();
        }
        switch (i) {
            case 0:
                // An argument that is neither a Result nor a Map fails this cast with
                // ClassCastException.
                Map map = (Map) obj;
                // A null argument is not a Result, so it reaches this check and throws.
                Intrinsics.checkNotNullParameter(map, "it");
                ViewUI.setViewUIResourceMap(map);
                return unit;
            default:
                Map map2 = (Map) obj;
                Intrinsics.checkNotNullParameter(map2, "it");
                ViewUI.setViewUIResourceMap(map2);
                return unit;
        }
    }
}

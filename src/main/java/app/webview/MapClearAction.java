package app.webview;

import com.fenvozo.view.ViewUI;

import java.util.Map;

/**
 * Both variants install the received map as the view UI resource map. Neither variant clears
 * anything or falls back to anything else.
 */
public final class MapClearAction extends d6.l_2 implements c6.b_2 {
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
        P5.p_2 unit = P5.p_2.a;
        switch (i) {
            case 0:
                Map map = (Map) obj;
                d6.k_2.f(map, "it");
                ViewUI.setViewUIResourceMap(map);
                return unit;
            default:
                Map map2 = (Map) obj;
                d6.k_2.f(map2, "it");
                ViewUI.setViewUIResourceMap(map2);
                return unit;
        }
    }
}

/*
 * Builds, once when the class loads, an int array indexed by enum ordinal, so a switch can branch
 * on fixed small numbers rather than on ordinals directly.
 */
package app.webview;

import com.fenvozo.view.TopCloseButtonType;

// Maps TopCloseButtonType ordinals to the case numbers used in ViewUtilsKt.setCloseButtonBackground.
public abstract class TopCloseButtonSwitchMap {
    public static final int[] switchMap;

    static {
        // The array is sized to the enum, so a constant not assigned below keeps 0, which matches
        // no case in the switch that reads it.
        int[] map = new int[TopCloseButtonType.values().length];
        try {
            // NoSuchFieldError is caught for each entry, so a constant absent from the enum at run
            // time is skipped instead of failing class initialization.
            map[TopCloseButtonType.Custom.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[TopCloseButtonType.Template1.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[TopCloseButtonType.Template2.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[TopCloseButtonType.Template3.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[TopCloseButtonType.Template4.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[TopCloseButtonType.Template5.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[TopCloseButtonType.Template6.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        switchMap = map;
    }
}

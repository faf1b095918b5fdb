/*
 * FrameLayout whose touch handling depends on a mode fixed at construction: some modes swallow
 * touches, and the rest behave as a plain FrameLayout.
 */
package app.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import kotlin.jvm.internal.Intrinsics;

public final class TouchBlockerLayout extends FrameLayout {
    public final int mode;

    public TouchBlockerLayout(Context context, int i) {
        super(context);
        this.mode = i;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int i = this.mode;
        // Modes 0 and 2 consume every touch so nothing underneath receives it.
        if (i == 0 || i == 2) {
            Intrinsics.checkNotNullParameter(motionEvent, "evt");
            return true;
        }
        // Any other mode, for example 1, falls through to FrameLayout's default touch handling.
        return super.onTouchEvent(motionEvent);
    }
}

package app.dispatch;

import android.app.Activity;
import android.view.View;

import com.fenvozo.view.ViewActivity;

/** System UI visibility listener; kind selects the activity handler. */
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final int kind;
    public final Activity activity;

    public SystemUiListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Kind 1 re-applies immersive mode itself; the other activities set their own listeners.
        switch (kind) {
            case 1: {
                ViewActivity viewActivity = (ViewActivity) activity;
                if ((visibility & 4) == 0) {
                    View decor = viewActivity.getWindow().getDecorView();
                    decor.post(new ImmersiveModeRunnable(decor, 1));
                }
                break;
            }
            default: throw new IllegalArgumentException("kind " + kind);
        }
    }
}

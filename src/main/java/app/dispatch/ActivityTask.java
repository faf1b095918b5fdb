package app.dispatch;

import com.fenvozo.iap.google.RepaymentActivity;

import binding.ScreenBinding;

/**
 * Shows (0) or hides (8) the repayment screen's progress overlay; posted to the UI thread around a
 * purchase. Nothing happens before the screen is bound.
 */
public final class ActivityTask implements Runnable {
    public final int visibility;
    public final int kind;
    public final RepaymentActivity activity;

    public ActivityTask(int visibility, int kind, RepaymentActivity activity) {
        this.visibility = visibility;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        ScreenBinding binding = activity.getBinding();
        if (binding != null) {
            binding.progress.getRoot().setVisibility(visibility);
        }
    }
}

package runnables;

import android.app.Activity;
import android.app.AlertDialog;

import com.security.rhcore.RHNativeWrapper;

/**
 * Posted on the main looper by RHNativeWrapper.AlertCallBack (kind 24) when the native library reports an active
 * finding: shows the alert message on the game's activity, and its button closes the game.
 */
public final class RHRunnable implements Runnable {
    public final int kind;
    public final RHNativeWrapper wrapper;

    public RHRunnable(int kind, RHNativeWrapper wrapper) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        Activity activity = RHNativeWrapper.activity;
        new AlertDialog.Builder(activity)
                .setMessage(wrapper.alertMessage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finishAffinity())
                .show();
    }
}

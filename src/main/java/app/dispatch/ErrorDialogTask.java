package app.dispatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the repayment screen's error alert: the localized message with the error code; its one
 * button runs the follow-up (retry or report to the page), if any. Skipped once the screen is gone.
 */
public final class ErrorDialogTask extends Lambda implements Function0 {
    public final Activity activity;
    public final Context context;
    public final int errorCode;
    public final String message;
    public final Function0 onConfirm;

    public ErrorDialogTask(Activity activity, Context context, int errorCode, String message, Function0 onConfirm) {
        super(0);
        this.activity = activity;
        this.context = context;
        this.errorCode = errorCode;
        this.message = message;
        this.onConfirm = onConfirm;
    }

    @Override
    public Object invoke() {
        if (activity.isFinishing()) {
            return Unit.INSTANCE;
        }
        new AlertDialog.Builder(context)
                .setMessage(message + " (" + errorCode + ")")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (onConfirm != null) {
                        onConfirm.invoke();
                    }
                })
                .show();
        return Unit.INSTANCE;
    }
}

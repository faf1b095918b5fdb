package com.fenvozo.member.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Runs one of the actions on the captured context, chosen by mode.
 */
public final class ContextActionHandler extends Lambda implements Function1 {
    public final Context $context;
    public final int mode;

    public ContextActionHandler(Context context, int i) {
        super(1);
        this.mode = i;
        this.$context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                onSuccess((Result) obj);
                return Unit.INSTANCE;
            case 1:
                // Log.add hands over the stored entry (JSON, possibly null); the log is flushed whatever it is.
                Log.flush(this.$context);
                return Unit.INSTANCE;
            // The third mode (an ads measurement manager, a library's own code reached by nothing of
            // ours) is kept in left-out/.
            default:
                throw new IllegalArgumentException("mode " + this.mode);
        }
    }

    private void onSuccess(Result result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // The token job is restarted only after success; a failure leaves it as it is.
        if (result.isSuccessful()) {
            Auth auth = Auth.INSTANCE;
            Context context = this.$context;
            Intrinsics.checkNotNullExpressionValue(context, "$context");
            Auth.restartAccessTokenJob(context);
        }
    }
}

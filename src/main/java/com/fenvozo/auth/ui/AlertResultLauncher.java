/*
 * Launches AuthUIActivity in its alert mode for a given Result. invoke first places the callback
 * in the static OperationUI.pendingCallback. It then builds an explicit intent carrying the type
 * "alert" and the Result converted against the application context. Finally it starts that intent
 * from the stored activity.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - launches AuthUIActivity with an "alert" result.
 *
 * Fields:
 *   callback (Function1) - callback stored on OperationUI before launching
 *   activity (Activity)  - activity that starts AuthUIActivity
 */
public final class AlertResultLauncher extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;
    public final Activity activity;

    public AlertResultLauncher(Activity activity, Function1 callback) {
        super(1);
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "it");
        // Set before the intent is built and started, so it is already in place when the launch
        // happens; any callback stored there earlier is replaced.
        OperationUI.pendingCallback = callback;
        Intent intent = new Intent(activity.getApplicationContext(), AuthUIActivity.class);
        intent.putExtra("type", "alert");
        OperationUI operationUI = OperationUI.INSTANCE;
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The extra holds whatever OperationUI.convert returns for this context and result, not
        // the Result object itself.
        intent.putExtra("result", OperationUI.INSTANCE.convert(applicationContext, result));
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }
}

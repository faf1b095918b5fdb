/*
 * Handles the result of a fetch for a fragment. If the fragment is no longer added, the callback
 * gets a plain success result and no UI is involved. Otherwise the result is converted through
 * OperationUI.convert and handled by OperationUI.handleResult, using the activity's support
 * fragment manager. In that case ResultForwarder4 wraps the callback as the follow-up.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FetchResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Fragment fragment;
    public final Function1 callback;
    public final Context context;
    public final FragmentActivity fragmentActivity;

    public FetchResultHandler(Fragment fragment, Function1 callback, Context context, FragmentActivity fragmentActivity) {
        super(1);
        this.fragment = fragment;
        this.callback = callback;
        this.context = context;
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public Unit invoke(Object p1) {
        Result fetchResult = (Result)p1;

        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        OperationUI operationUI = OperationUI.INSTANCE;
        // Checking attachment first keeps result handling away from a fragment that is not added.
        // In this branch the original fetch result is dropped and success is reported instead.
        if (OperationUI.INSTANCE.isFragmentNotAdded(fragment)) {
            callback.invoke((Result.Companion.getSuccessResult()));
        } else {
            Context currentContext = context;
            Intrinsics.checkNotNullExpressionValue(currentContext, "$context");
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
            Context convertContext = context;
            Intrinsics.checkNotNullExpressionValue(convertContext, "$context");
            Result resultToConvert = fetchResult;
            // convert runs before handleResult, so what is handled and passed on is the converted
            // result, not fetchResult as received.
            operationUI.handleResult(currentContext, fragmentManager, OperationUI.INSTANCE.convert(convertContext, resultToConvert), new ResultForwarder4(callback));
        }

        return Unit.INSTANCE;
    }
}

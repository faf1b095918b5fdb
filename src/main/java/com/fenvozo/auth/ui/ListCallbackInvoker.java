/*
 * Zero-argument wrapper that captures a two-argument callback with a Result and a list, then calls
 * the callback with exactly those values when invoked; TermsAgreeFragmentCallback builds one to
 * post the call to the UI thread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ListCallbackInvoker extends Lambda implements Function0
{
    public final Function2 callback;
    public final Result result;
    public final List list;

    public ListCallbackInvoker(
        final Function2 callback,
        final Result result,
        final List list
    )
    {
        super(0);
        this.callback = callback;
        this.result = result;
        this.list = list;
    }

    @Override
    public final Object invoke()
    {
        callback.invoke(result, list);
        return Unit.INSTANCE;
    }
}

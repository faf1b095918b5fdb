package com.fenvozo.member.auth;

import com.fenvozo.base.result.Result;


import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Adapts a one-argument call to a result callback.
 */
public final class ResultCallbackAdapter extends Lambda implements Function1 {
   // identifies the call site; every call site runs the same body
   public final int index;
   public final Function1 callback;

   public ResultCallbackAdapter(Function1 callback, int index) {
      super(1);
      this.index = index;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object o) {
      Result result = (Result) o;
      // A null result fails here, before the callback is reached. The callback then runs on the
      // calling thread.
      Intrinsics.checkNotNullParameter(result, "result");
      callback.invoke(result);
      return Unit.INSTANCE;
   }
}

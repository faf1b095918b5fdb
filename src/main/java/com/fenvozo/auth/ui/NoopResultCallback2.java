/*
 * A shared no-op Result callback. JoinResultHandler gives its INSTANCE to OperationUI.handleResult
 * for errors that need no further step.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoopResultCallback2 extends Lambda implements Function1 {
   public static final NoopResultCallback2 INSTANCE = new NoopResultCallback2();

   public NoopResultCallback2() {
      super(1);
   }

   @Override // kotlin.jvm.functions.Function1
   public Object invoke(Object obj) {
      // Throws on a null result; otherwise returns Unit without doing anything.
      Intrinsics.checkNotNullParameter((Result)obj, "it");
      return Unit.INSTANCE;
   }
}

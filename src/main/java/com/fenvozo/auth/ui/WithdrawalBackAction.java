/*
 * A zero-argument action that forwards a back press to the WithdrawalFragment it was built with,
 * returning Unit so it fits where a Function0 is expected.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WithdrawalBackAction extends Lambda implements Function0 {
   public final WithdrawalFragment fragment;

   public WithdrawalBackAction(WithdrawalFragment withdrawalFragment) {
      super(0);
      this.fragment = withdrawalFragment;
   }

   @Override // kotlin.jvm.functions.Function0
   public Object invoke() {
      this.fragment.onBackPressed();
      return Unit.INSTANCE;
   }
}

/*
 * Turns a response body into a Boolean. When run, it reports TRUE to the EmailVerifiedLogger if
 * the body contains "success" and FALSE otherwise, along with the original Result and a null text.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SuccessFlagCallback extends Lambda implements Function0 {
   public final String responseBody;
   public final EmailVerifiedLogger callback;
   public final Result result;

   public SuccessFlagCallback(String str, EmailVerifiedLogger verifiedLogger, Result result) {
      super(0);
      this.responseBody = str;
      this.callback = verifiedLogger;
      this.result = result;
   }

   @Override // kotlin.jvm.functions.Function0
   public Object invoke() {
      // This is a case-sensitive substring test: "success" and "unsuccessful" both give TRUE,
      // while "Success" gives FALSE.
      if (StringsKt.contains(this.responseBody, "success", false)) {
         this.callback.invoke(this.result, Boolean.TRUE, null);
      } else {
         this.callback.invoke(this.result, Boolean.FALSE, null);
      }

      return Unit.INSTANCE;
   }
}

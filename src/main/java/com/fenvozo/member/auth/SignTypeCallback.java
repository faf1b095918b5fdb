/*
 * Forwards a result to the captured AccountLinkHandler together with the captured login
 * environment and a reason string chosen by index. LoginResultHandler creates it with 0 for a
 * first-play link and 1 for an access-token link.
 */
package com.fenvozo.member.auth;

import com.fenvozo.base.result.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class SignTypeCallback extends Lambda implements Function1 {
   // 0 and 2 report a sign-up, any other value a sign-in
   public final int index;
   public final AccountLinkHandler owner;
   public final String loginEnvironment;

   public SignTypeCallback(AccountLinkHandler owner, String loginEnvironment, int index) {
      super(1);
      this.index = index;
      this.owner = owner;
      this.loginEnvironment = loginEnvironment;
   }

   @Override
   public final Object invoke(Object o) {
      Result result = (Result) o;
      // A null result fails here, and the link handler is never reached.
      Intrinsics.checkNotNullParameter(result, "it");
      switch (index) {
         case 0:
         case 2:
            // The reason string becomes the user_info_reason that AccountLinkHandler logs and
            // records.
            owner.invoke(result, loginEnvironment, "signup");
            break;
         default:
            owner.invoke(result, loginEnvironment, "signin");
            break;
      }

      return Unit.INSTANCE;
   }
}

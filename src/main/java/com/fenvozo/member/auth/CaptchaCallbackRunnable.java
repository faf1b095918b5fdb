/*
 * Defers a call of a three-argument callback with a captured result, captcha key and captcha URL.
 * CaptchaResultHandler builds it and posts it to the UI thread, so the callback runs there. The
 * arguments are passed through unchanged, and index plays no part in the call.
 */
package com.fenvozo.member.auth;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class CaptchaCallbackRunnable extends Lambda implements Function0 {
   // identifies the call site; every call site runs the same body
   public final int index;
   public final Function3 callback;
   public final Result result;
   public final String captchaKey;
   public final String captchaUrl;

   public CaptchaCallbackRunnable(Function3 callback, Result result, String captchaKey, String captchaUrl, int index) {
      super(0);
      this.index = index;
      this.callback = callback;
      this.result = result;
      this.captchaKey = captchaKey;
      this.captchaUrl = captchaUrl;
   }

   @Override
   public final Object invoke() {
      callback.invoke(result, captchaKey, captchaUrl);
      return Unit.INSTANCE;
   }
}

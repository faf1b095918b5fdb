package com.fenvozo.member.auth;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.member.auth.captcha.Captcha;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Receives the outcome of a captcha fetch or reload as a result, key and URL. It logs all three at
 * INFO with the CALLBACK tag and records the result through Captcha.logResult under the matching
 * action name. It then posts a CaptchaCallbackRunnable to the UI thread that hands the same three
 * values to the caller's callback. index alone selects the fetch or reload labels. Both branches
 * otherwise do the same steps in the same order.
 */
public final class CaptchaResultHandler extends Lambda implements Function3 {
   // 0 handles a captcha fetch, any other value a captcha reload
   public final int index;
   public final Context context;
   public final Function3 callback;

   public CaptchaResultHandler(Context context, Function3 callback, int index) {
      super(3);
      this.index = index;
      this.context = context;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object o, Object o1, Object o2) {
      Result result = (Result) o;
      String captchaKey = (String) o1;
      String captchaUrl = (String) o2;
      // Only result is checked; captchaKey and captchaUrl may be null and are logged and forwarded
      // as they are.
      Intrinsics.checkNotNullParameter(result, "result");
      // Example: index 0 logs "MemberCaptcha.fetch" and records "Captcha.fetch"; index 1 or any
      // other value uses the reload labels.
      switch (index) {
         case 0:
            Logger.traceWithDefaults(
                  Logger.INSTANCE,
                  LogLevel.INFO,
                  "MemberCaptcha.fetch",
                  CollectionsKt.arrayListOf(LogTag.CALLBACK),
                  MapsKt.mapOf(
                        new Pair[]{
                              new Pair("result", result.toJSONObject()),
                              new Pair("captcha_key", captchaKey),
                              new Pair("captcha_url", captchaUrl)
                        }
                  ),
                  null,
                  16
            );
            // Logging and recording happen on the calling thread before the callback is posted, so
            // they are done even if the callback later fails.
            Captcha.logResult(context, "Captcha.fetch", result);
            // The 0 passed here, and the 1 in the reload branch, only mark the call site inside
            // the runnable.
            ThreadHelper.INSTANCE.runOnUiThread(new CaptchaCallbackRunnable(callback, result, captchaKey, captchaUrl, 0));
            return Unit.INSTANCE;
         default:
            Logger.traceWithDefaults(
                  Logger.INSTANCE,
                  LogLevel.INFO,
                  "MemberCaptcha.reload",
                  CollectionsKt.arrayListOf(LogTag.CALLBACK),
                  MapsKt.mapOf(
                        new Pair[]{
                              new Pair("result", result.toJSONObject()),
                              new Pair("captcha_key", captchaKey),
                              new Pair("captcha_url", captchaUrl)
                        }
                  ),
                  null,
                  16
            );
            Captcha.logResult(context, "Captcha.reload", result);
            ThreadHelper.INSTANCE.runOnUiThread(new CaptchaCallbackRunnable(callback, result, captchaKey, captchaUrl, 1));
            return Unit.INSTANCE;
      }
   }
}

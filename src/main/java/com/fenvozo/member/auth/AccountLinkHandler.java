/*
 * Final step of an account-link flow, invoked with a result, a login environment and a user-info
 * reason, either of the last two possibly null. It logs the three values at INFO with the CALLBACK
 * tag, then records the link through User.logLink using the provider's code. Finally it posts the
 * caller's callback with the same result to the UI thread. index decides whether the link is
 * recorded with a "TermsOfService" reason. LoginResultHandler and SignTypeCallback call it.
 */
package com.fenvozo.member.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import app.dispatch.ResultCallbackRunnable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class AccountLinkHandler extends Lambda implements Function3 {
   // 0 logs the link without a terms reason, any other value with "TermsOfService"
   public final int index;
   public final User user;
   public final Activity activity;
   public final Provider provider;
   public final Function1 callback;

   public AccountLinkHandler(User user, Activity activity, Provider provider, Function1 callback, int index) {
      super(3);
      this.index = index;
      this.user = user;
      this.activity = activity;
      this.provider = provider;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object o, Object o1, Object o2) {
      Result result = (Result) o;
      String loginEnvironment = (String) o1;
      String userInfoReason = (String) o2;
      // Only result is checked for null; LoginResultHandler passes null for both strings on
      // several paths, and they are logged and forwarded as they are.
      Intrinsics.checkNotNullParameter(result, "result");
      Logger.traceWithDefaults(
            Logger.INSTANCE,
            LogLevel.INFO,
            "MemberUser.link",
            CollectionsKt.arrayListOf(LogTag.CALLBACK),
            MapsKt.mapOf(
                  new Pair[]{
                        new Pair("result", result.toJSONObject()),
                        new Pair("login_environment", loginEnvironment),
                        new Pair("user_info_reason", userInfoReason)
                  }
            ),
            null,
            16
      );
      // The application context is used for logLink instead of the activity itself.
      Context applicationContext = activity.getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
      // The two branches differ only in the terms argument to logLink and the tag number given to
      // ResultCallbackRunnable. For example, index 1 records "TermsOfService".
      switch (index) {
         case 0:
            User.logLink(applicationContext, result, provider.getProviderCode(), null, loginEnvironment, userInfoReason);
            // The callback is posted only after logging, so when it runs, the link has already
            // been recorded.
            ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(callback, result, 14));
            break;
         default:
            User.logLink(applicationContext, result, provider.getProviderCode(), "TermsOfService", loginEnvironment, userInfoReason);
            ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(callback, result, 15));
            break;
      }

      // Unit is returned because Function3 requires an object result; callers receive the outcome
      // only through the callback.
      return Unit.INSTANCE;
   }
}

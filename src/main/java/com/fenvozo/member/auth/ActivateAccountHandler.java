/*
 * Completion handler for an account activation request, used as the callback of WakeupRequest. It
 * logs the result at INFO with the CALLBACK tag, records an "Auth.activateAccount" event for the
 * captured user number, and then posts the caller's callback with the result to the UI thread.
 */
package com.fenvozo.member.auth;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import app.dispatch.ResultCallbackRunnable;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ActivateAccountHandler extends Lambda implements Function1 {
   public final Context context;
   public final long userNo;
   public final Function1 callback;

   public ActivateAccountHandler(Context context, long userNo, Function1 callback) {
      super(1);
      this.context = context;
      this.userNo = userNo;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object o) {
      Result result = (Result) o;
      // A null result fails here, before anything is logged or the callback is posted.
      Intrinsics.checkNotNullParameter(result, "result");
      Logger.traceWithDefaults(
            Logger.INSTANCE,
            LogLevel.INFO,
            "MemberAuth.activateAccount",
            CollectionsKt.arrayListOf(LogTag.CALLBACK),
            MapsKt.mapOf(new Pair("result", result.toJSONObject())),
            null,
            16
      );
      // Autoboxes the primitive user number because addLogEvent takes a Long object.
      Long boxedUserNo = userNo;
      Auth.addLogEvent(context, "Auth.activateAccount", result, boxedUserNo, null, false, null, null, null, null, null);
      // The event is recorded on the calling thread; only the caller's callback moves to the UI
      // thread.
      ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(callback, result, 13));
      return Unit.INSTANCE;
   }
}

package com.fenvozo.member.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Completion callback that ignores the result and flushes logs only when asked to.
 */
public final class LogFlushCallback extends Lambda implements Function1 {
   public final boolean flushLogs;
   public final Context context;

   public LogFlushCallback(boolean flushLogs, Context context) {
      super(1);
      this.flushLogs = flushLogs;
      this.context = context;
   }

   @Override
   public final Object invoke(Object o) {
      // Log.add hands over the stored entry (JSON, possibly null); it does not affect the flush.
      if (flushLogs) {
         Log.flush(context);
      }

      return Unit.INSTANCE;
   }
}

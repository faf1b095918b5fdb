/*
 * A single entry point logs a call trace and wraps the caller's one-argument listener in a
 * FetchResultHandler built with 0. It then runs fetchOperation through ThreadHelper's default
 * thread, which reports the Result to that listener.
 */
package com.fenvozo.member.auth.operation

import android.content.Context
import com.fenvozo.base.result.Result
import androidx.annotation.Keep
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.member.auth.FetchResultHandler

object Operation {

  @Keep
  @JvmStatic
  fun fetch(context: Context, listener: Function1<Result, Unit>) {
    Logger.traceWithDefaults(LogLevel.INFO, "MemberOperation.fetch", arrayListOf(LogTag.CALL), mapOf("context" to context))
    val resultHandler = FetchResultHandler(0, listener)
    ThreadHelper.runOnDefaultThread {
      fetchOperation(context, resultHandler)
    }
  }
}

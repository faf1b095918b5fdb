package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result

/** The answer of Auth.checkGameWithdraw: traced and logged, then given to the caller on the UI thread. */
internal class RequestCallback(private val context: Context, private val listener: (Result?) -> Unit) {
    fun onComplete(result: Result) {
        Logger.traceWithDefaults(LogLevel.INFO, "Auth.checkGameWithdraw", listOf(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))
        Auth.addAuthLog(context, "Auth.checkGameWithdraw", result)
        ThreadHelper.runOnUiThread { listener(result) }
    }
}

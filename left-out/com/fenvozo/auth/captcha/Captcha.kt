package com.fenvozo.auth.captcha

import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.auth.CaptchaFetchRequest
import com.fenvozo.auth.MemberCaptchaFetchCallback
import com.fenvozo.auth.FetchCaptchaAction
import com.fenvozo.auth.CaptchaReloadCallback
import com.fenvozo.auth.ForwardCaptchaCallback
import com.fenvozo.auth.ReloadCaptchaAction
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

/**
 * Captcha class provider.
 */
object Captcha {
    /**
     * Adds a log event carrying the given result.
     */
    internal fun addLogEvent(context: Context, name: String, result: Result) {
        val params = JSONObject()
        params.putIgnoreException("result", result.toJSONObject())
        // sendImmediately = false queues the event instead of sending it at once.
        Log.add(context, LogEvent(name, params = params, sendImmediately = false), null)
    }

    /**
     * Fetches a captcha.
     * @param context The [Context] of the Activity or Application.
     * @param listener The completion listener.
     */
    @Keep
    @JvmStatic
    fun fetch(context: Context, listener: (Int?, String?, Map<String, String>?) -> Unit) {
        // Constants.enableGUID selects the path. When true, the request is built and run here.
        // When false, the call goes to the member captcha with the listener wrapped in its
        // callback type.
        if (Constants.enableGUID) {
            Logger.traceInfo(
                LogLevel.INFO,
                "Captcha.fetch",
                listOf(LogTag.CALL),
                mapOf("context" to context)
            )
            val request = CaptchaFetchRequest(context, listener)
            // The fetch runs on the default thread, not the caller's thread, so this method
            // returns before the listener is invoked.
            ThreadHelper.runOnDefaultThread(FetchCaptchaAction(request))
        } else {
            com.fenvozo.member.auth.captcha.Captcha.fetch(context, MemberCaptchaFetchCallback(listener))
        }
    }

    /**
     * Reloads the captcha.
     * @param context The [Context] of the Activity or Application.
     * @param listener The completion listener.
     */
    @Keep
    @JvmStatic
    fun reload(context: Context, listener: (Int?, String?, Map<String, String>?) -> Unit) {
        // This uses the same enableGUID switch as fetch, so both calls always take the same path.
        if (Constants.enableGUID) {
            Logger.traceInfo(
                LogLevel.INFO,
                "Captcha.reload",
                listOf(LogTag.CALL),
                mapOf("context" to context)
            )
            val reload = CaptchaReloadCallback(context, listener)
            ThreadHelper.runOnDefaultThread(ReloadCaptchaAction(reload))
        } else {
            com.fenvozo.member.auth.captcha.Captcha.reload(context, ForwardCaptchaCallback(listener))
        }
    }
}

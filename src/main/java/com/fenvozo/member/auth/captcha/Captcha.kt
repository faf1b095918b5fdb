/*
 * Captcha entry points. fetch and reload log a trace and wrap the caller's three-argument listener
 * in a CaptchaResultHandler. They then ask the gateway for a captcha through ThreadHelper's
 * default thread, so the listener receives a Result and two nullable strings from that handler.
 * logResult records a named log event whose only attribute is the result's JSON under "result".
 */
package com.fenvozo.member.auth.captcha

import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.CaptchaResultHandler
import org.json.JSONObject

object Captcha {

  @Keep
  const val SignInCaptchaKey: String = "SignInCaptchaKey"

  @Keep
  const val SignUpCaptchaKey: String = "SignUpCaptchaKey"

  @Keep
  const val UserInfoReasonKey: String = "userinfo_reason"

  @JvmStatic
  fun logResult(context: Context, eventName: String, result: Result) {
    // putIgnoreException is used so that a failed JSON put does not stop the event from being
    // logged.
    val attribute = JSONObject()
    attribute.putIgnoreException("result", result.toJSONObject())

    Log.add(
      context,
      LogEvent(
        name = eventName,
        parameters = attribute
      ),
      null
    )
  }

  @Keep
  @JvmStatic
  fun fetch(context: Context, listener: Function3<Result, String?, String?, Unit>) {
    Logger.traceWithDefaults(LogLevel.INFO, "MemberCaptcha.fetch", arrayListOf(LogTag.CALL), mapOf("context" to context))
    // The handler's last argument is 0 here and 1 in reload, which is the only difference between
    // the two handlers.
    val resultHandler = CaptchaResultHandler(context, listener, 0)
    ThreadHelper.runOnDefaultThread {
      // The gateway URL comes from Constants, with the built-in default used when the key has no
      // value.
      com.fenvozo.auth.Gateway.fetchCaptcha(Constants.get("mega_gateway_url", "https://api.gateway.example"), resultHandler as (Result, String?, String?) -> Unit)
    }
  }

  @Keep
  @JvmStatic
  fun reload(context: Context, listener: Function3<Result, String?, String?, Unit>) {
    Logger.traceWithDefaults(LogLevel.INFO, "MemberCaptcha.reload", arrayListOf(LogTag.CALL), mapOf("context" to context))
    // The gateway's reloadCaptcha is called instead of fetchCaptcha, with the same URL lookup and
    // handler type.
    val resultHandler = CaptchaResultHandler(context, listener, 1)
    ThreadHelper.runOnDefaultThread {
      com.fenvozo.auth.Gateway.reloadCaptcha(Constants.get("mega_gateway_url", "https://api.gateway.example"), resultHandler as (Result, String?, String?) -> Unit)
    }
  }
}

package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.captcha.Captcha
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result

/**
 * Completion of Captcha.fetch: traces the result, key and URL, records a log event, then gives
 * them to the caller on the UI thread.
 */
class CaptchaFetchRequest(private val context: Context, private val listener: (Result, String?, String?) -> Unit) : (Result, String?, String?) -> Unit {
    override fun invoke(result: Result, captchaKey: String?, captchaUrl: String?) {
        Logger.traceWithDefaults(LogLevel.INFO, "Captcha.fetch", listOf(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "captcha_key" to captchaKey, "captcha_url" to captchaUrl))
        Captcha.addLogEvent(context, "Captcha.fetch", result)
        ThreadHelper.runOnUiThread { listener(result, captchaKey, captchaUrl) }
    }
}

/** Hands the gateway's captcha reply to the fetch request on the same thread. */
class CaptchaFetchCallback(private val request: CaptchaFetchRequest) : (Result, String?, String?) -> Unit {
    override fun invoke(result: Result, captchaKey: String?, captchaUrl: String?) = request(result, captchaKey, captchaUrl)
}

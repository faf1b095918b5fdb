/*
 * Turns the reply to a captcha request into a captcha key and an image URL for the callback. A
 * failed transport result is passed on unchanged. Otherwise the JSON body must have code 0; any
 * other code, or a parse error, ends with a server error and two nulls.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class CaptchaResponseHandler(
    private val callback: (Result, String?, String?) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result, null, null)
            return
        }

        try {
            // A successful result must come with a response. Its body bytes are read as a string
            // and parsed as JSON.
            val jsonObject = JSONObject(String(response!!.body))
            val code = jsonObject.getInt("code")
            // message is read before code is checked, so a body without it fails with -1 even when
            // code is 0.
            val message = jsonObject.getString("message")
            if (code != 0) {
                callback(Result.makeServerErrorResult(code, message), null, null)
                return
            }

            val valueObject = jsonObject.getJSONObject("value")
            val captchaKey = valueObject.getString("captcha_key")
            val imageUrl = valueObject.getString("image_url")
            callback(Result.successResult, captchaKey, imageUrl)
        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, e.toString()), null, null)
        }
    }
}

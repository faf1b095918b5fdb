/*
 * Adapts a network outcome into a Result plus a captcha key and an image string, and passes both
 * strings only on success. A failed transport result, a nonzero "code" or a JSON error gives null
 * for both. On code 0 the two strings are read from the "value" object.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class CaptchaResponseCallback(private val callback: (Result, captchaKey: String?, image: String?) -> Unit) :
    (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result, null, null)
            return
        }

        try {
            val jsonString = String(response!!.body)
            val json = JSONObject(jsonString)

            val resultCode = json.getInt("code")
            val resultMessage = json.getString("message")

            if (resultCode != 0) {
                callback(Result.makeServerErrorResult(resultCode, resultMessage), null, null)
                return
            }

            // "value", "captcha_key" and "image_url" are all required; if any is missing,
            // getJSONObject or getString throws and the catch below reports code -1 with nulls.
            val jsonDataObject = json.getJSONObject("value")

            val captchaKey = jsonDataObject.getString("captcha_key")
            val captchaImage = jsonDataObject.getString("image_url")

            callback(Result.successResult, captchaKey, captchaImage)

        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, e.toString()), null, null)
        }
    }
}

/*
 * Turns a raw network reply into a callback carrying a Result, the certified flag and the email. A
 * failed incoming Result passes through unchanged with two nulls; otherwise the body is parsed as
 * UTF-8 JSON.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import org.json.JSONException
import org.json.JSONObject

/**
 * 이메일 인증 여부(certified_email)와 이메일을 콜백으로 전달하는 응답 핸들러
 */
internal class CertifiedEmailResponseHandler(
    val callback: (Result, Boolean?, String?) -> Unit
) : Function2<Result, Response?, Unit> {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonObject = JSONObject(response!!.body.toString(Charsets.UTF_8))
                val returnCode = jsonObject.getInt("return_code")
                // return_message is read before the code is checked, so a reply with code 0 but no
                // message still ends as a -1 error.
                val returnMessage = jsonObject.getString("return_message")
                // Only code 0 reads certified_email and email; any other code yields a server
                // error and nulls.
                if (returnCode == 0) {
                    val certifiedEmail = jsonObject.getBoolean("certified_email")
                    val email = jsonObject.getString("email")
                    callback(Result.successResult, certifiedEmail, email)
                } else {
                    callback(Result.makeServerErrorResult(returnCode, returnMessage), null, null)
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()), null, null)
            }
        } else {
            callback(result, null, null)
        }
    }
}

/*
 * Reduces a return_code/return_message JSON reply to one Result for the callback. An unsuccessful
 * incoming result is forwarded as is. Otherwise code 0 maps to the shared success result, and any
 * other code to a server error with that code and message.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import org.json.JSONException
import org.json.JSONObject

/**
 * return_code와 return_message 필드를 가진 JSON 응답을 처리하는 핸들러
 */
internal class ReturnCodeResponseHandler(
    val callback: (Result) -> Unit
) : Function2<Result, Response?, Unit> {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonObject = JSONObject(response!!.body.toString(Charsets.UTF_8))
                val returnCode = jsonObject.getInt("return_code")
                // This is read before the code is checked, so a code-0 reply lacking
                // return_message still ends as a -1 error.
                val returnMessage = jsonObject.getString("return_message")
                if (returnCode == 0) {
                    callback(Result.successResult)
                } else {
                    callback(Result.makeServerErrorResult(returnCode, returnMessage))
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()))
            }
        } else {
            callback(result)
        }
    }
}

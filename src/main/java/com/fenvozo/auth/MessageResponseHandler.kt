/*
 * Pulls a message string out of a server reply that has return_code, return_message and a nested
 * return_value. A failed transport result is passed on, and a non-zero return_code becomes a
 * server error. A missing key or malformed JSON becomes error -1 with the exception text, and the
 * message is null in every failure.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class MessageResponseHandler(
    private val callback: (Result, String?) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result, null)
            return
        }

        try {
            val jsonObject = JSONObject(String(response!!.body))
            val returnCode = jsonObject.getInt("return_code")
            val returnMessage = jsonObject.getString("return_message")
            if (returnCode != 0) {
                callback(Result.makeServerErrorResult(returnCode, returnMessage), null)
                return
            }

            // The text sits three levels deep: the return_value object, then its message object,
            // then that object's message string.
            val returnValueObject = jsonObject.getJSONObject("return_value")
            val returnMessageObject = returnValueObject.getJSONObject("message")
            val message = returnMessageObject.getString("message")
            callback(Result.successResult, message)
        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, e.toString()), null)
        }
    }
}

/*
 * Reads a reply in the return_code/return_message format and passes the SanctionFetchCallback a
 * Result and a message. The message is the text found at return_value.message.message, and it is
 * given only on success. Every failure path passes null as the message.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class MessageResponseHandler(private val callback: SanctionFetchCallback) : Function2<Result, Response?, Unit> {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonString = String(response!!.body)
                val jsonObject = JSONObject(jsonString)
                // return_message is required even on success, so a code 0 reply without it turns
                // into a -1 parse error.
                val returnCode = jsonObject.getInt("return_code")
                val returnMessage = jsonObject.getString("return_message")
                if (returnCode == 0) {
                    val message = jsonObject.getJSONObject("return_value").getJSONObject("message").getString("message")
                    callback(Result.successResult, message)
                } else {
                    callback(Result.makeServerErrorResult(returnCode, returnMessage), null)
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback(result, null)
        }
    }
}

/*
 * Turns a server reply into a Result and accepts two body shapes: code with message, or
 * return_code with return_message. Code 0 means success and anything else is a server error. A
 * failed transport result is passed on, and parse errors give -1.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ServerCodeHandler(
    private val callback: (Result) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result)
            return
        }

        try {
            val jsonObject = JSONObject(String(response!!.body))
            val returnCode: Int
            val returnMessage: String
            // The presence of code picks the shape. A body with code 3 and message m gives error 3
            // with m, even if return_code is also there.
            if (jsonObject.has("code")) {
                returnCode = jsonObject.getInt("code")
                returnMessage = jsonObject.getString("message")
            } else {
                returnCode = jsonObject.getInt("return_code")
                returnMessage = jsonObject.getString("return_message")
            }
            val out = when (returnCode) {
                0 -> Result.successResult
                else -> Result.makeServerErrorResult(returnCode, returnMessage)
            }
            callback(out)
        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, e.toString()))
        }
    }
}

/*
 * Maps a server reply to a single Result. A failed transport result is forwarded, return_code 0
 * becomes success, and any other code becomes a server error with return_message.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ReturnCodeResultHandler(
    private val callback: (Result) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result)
            return
        }

        try {
            val jsonObject = JSONObject(String(response!!.body))
            val returnCode = jsonObject.getInt("return_code")
            val returnMessage = jsonObject.getString("return_message")
            val out = when (returnCode) {
                0 -> Result.successResult
                else -> Result.makeServerErrorResult(returnCode, returnMessage)
            }
            callback(out)
        } catch (e: JSONException) {
            // Malformed JSON or a missing key reports error -1 with the exception text. This
            // includes a missing return_message on a reply with code 0.
            callback(Result.makeServerErrorResult(-1, e.toString()))
        }
    }
}

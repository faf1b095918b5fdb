/*
 * Turns a network outcome into a plain Result for the callback. Transport failures pass through
 * unchanged. A successful body is read as JSON, and a nonzero "code" becomes a server error
 * carrying "message". Only code 0 yields success.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class BasicResponseCallback(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result)
            return
        }

        try {
            val jsonString = String(response!!.body)
            val json = JSONObject(jsonString)

            val resultCode = json.getInt("code")
            val resultMessage = json.getString("message")

            if (resultCode != 0) {
                callback(Result.makeServerErrorResult(resultCode, resultMessage))
                return
            }

            callback(Result.successResult)
        } catch (e: JSONException) {
            // Malformed JSON, or a missing or mistyped "code" or "message", is reported as code -1
            // with the exception text.
            callback(Result.makeServerErrorResult(-1, e.toString()))
        }
    }
}

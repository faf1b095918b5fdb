/*
 * Converts a network outcome into a Result where both code 0 and one extra server code count as
 * success. Any other code becomes a server error carrying the body's "message", and unreadable
 * JSON becomes code -1.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class SuccessCodeResponseCallback(private val callback: (Result) -> Unit) :
    (Result, Response?) -> Unit {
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

            // 70821 is also treated as success
            if (resultCode != 0 && resultCode != 70821) {
                callback(Result.makeServerErrorResult(resultCode, resultMessage))
                return
            }

            // Both accepted codes pass the same success Result with no body data, so callers
            // cannot tell them apart.
            callback(Result.successResult)
        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, e.toString()))
        }
    }
}

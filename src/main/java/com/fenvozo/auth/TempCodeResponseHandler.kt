/*
 * Reads a temporary code from a server reply for the callback. A failed transport result is passed
 * on with null. A non-zero return_code gives a server error using return_message, which is read
 * only in that case. Malformed JSON or a missing tempcode gives error -1 and a null code.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class TempCodeResponseHandler(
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
            if (returnCode != 0) {
                val returnMessage = jsonObject.getString("return_message")
                callback(Result.makeServerErrorResult(returnCode, returnMessage), null)
                return
            }

            val tempCode = jsonObject.getString("tempcode")
            callback(Result.successResult, tempCode)
        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, e.toString()), null)
        }
    }
}

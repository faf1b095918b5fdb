/*
 * Collapses a return_code/return_message JSON reply into one Result for the callback. A failed
 * request is forwarded untouched, code 0 gives the shared success result, and any other code gives
 * a server error with the server's own code and message.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ReturnCodeResponseHandler2(private val callback: Function1<Result, Unit>) : Function2<Result, Response?, Unit> {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonString = String(response!!.body)
                val jsonObject = JSONObject(jsonString)
                val returnCode = jsonObject.getInt("return_code")
                val returnMessage = jsonObject.getString("return_message")
                if (returnCode == 0) {
                    callback(Result.successResult)
                } else {
                    callback(Result.makeServerErrorResult(returnCode, returnMessage))
                }
            } catch (e: JSONException) {
                // An unparseable body or a missing key yields a server error with code -1 and the
                // exception text.
                callback(Result.makeServerErrorResult(-1, e.toString()))
            }
        } else {
            callback(result)
        }
    }
}

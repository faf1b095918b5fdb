/*
 * Reads the status string from a code/message JSON reply and delivers it with the Result. The
 * callback gets the status only for code 0, and null for transport failures, server error codes
 * and parse errors alike.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class StatusResponseHandler(private val callback: Function2<Result, String?, Unit>) : Function2<Result, Response?, Unit> {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonString = String(response!!.body)
                val jsonObject = JSONObject(jsonString)
                val returnCode = jsonObject.getInt("code")
                // message is read before the code check, so a success reply must carry it too, or
                // it surfaces as a -1 parse error.
                val returnMessage = jsonObject.getString("message")
                if (returnCode == 0) {
                    val returnValue = jsonObject.getJSONObject("value")
                    // The status is passed on as the raw server string, with no check of its
                    // value.
                    val status = returnValue.getString("status")
                    callback(Result.successResult, status)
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

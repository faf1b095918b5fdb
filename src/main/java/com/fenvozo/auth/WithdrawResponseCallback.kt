/*
 * Converts a withdrawal response into a Result and reports success only for code 0. One nonzero
 * code also attaches "withdraw_dt" from "value" as a string in an extra map on the error Result.
 * Other codes and JSON errors produce a plain server error.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class WithdrawResponseCallback(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {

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
                // 406710 carries the withdrawal date in "value"
                if (resultCode == 406710){
                    // optJSONObject tolerates a missing "value": withdraw_dt is then null and its
                    // toString() gives the text "null". A "value" without "withdraw_dt" throws
                    // instead and ends in code -1.
                    val value = json.optJSONObject("value")
                    val withdraw_dt = value?.getLong("withdraw_dt")
                    val withdraw_dt_string = withdraw_dt.toString()

                    val additionalValueMap = mapOf(Pair("withdraw_dt", withdraw_dt_string))

                    callback(Result.makeServerErrorResult(resultCode, resultMessage, additionalValueMap))
                    return
                }
                callback(Result.makeServerErrorResult(resultCode, resultMessage))
                return
            }

            callback(Result.successResult)
        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, e.toString()))
        }
    }
}

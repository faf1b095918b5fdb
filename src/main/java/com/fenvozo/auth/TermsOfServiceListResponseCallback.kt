/*
 * Converts a terms-of-service response into a Result and the data parsed from
 * "value"."service_infos" by Gateway.parseTermsOfServiceGUIDDataList. Transport failures, nonzero
 * codes and JSON errors each pass an empty list alongside the error Result.
 */
package com.fenvozo.auth

import com.fenvozo.auth.termsofservice.Gateway
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class TermsOfServiceListResponseCallback(private val callback: (Result, Any) -> Unit) : (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result, emptyList<Any>())
            return
        }

        try {
            val jsonString = String(response!!.body)
            val json = JSONObject(jsonString)

            val resultCode = json.getInt("code")
            val resultMessage = json.getString("message")

            if (resultCode != 0) {
                callback(Result.makeServerErrorResult(resultCode, resultMessage), emptyList<Any>())
                return
            }

            val jsonDataObject = json.getJSONObject("value")
            val jsonArray = jsonDataObject.getJSONArray("service_infos")

            // The raw array is handed over as is; if parsing it throws a JSONException, the catch
            // below reports code -1 with an empty list.
            val termsOfServiceGUIDDataList = Gateway.parseTermsOfServiceGUIDDataList(jsonArray)
            callback(Result.successResult, termsOfServiceGUIDDataList)
        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, e.toString()), emptyList<Any>())
        }
    }
}

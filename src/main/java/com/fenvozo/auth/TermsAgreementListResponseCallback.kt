/*
 * Converts a terms-agreement response into a Result and a flat list of term numbers gathered from
 * every entry of "value"."list". Each failure path passes an empty list, so the second argument is
 * never null.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class TermsAgreementListResponseCallback(private val callback: (Result, Any) -> Unit) :
    (Result, Response?) -> Unit {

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
            val jsonArray = jsonDataObject.getJSONArray("list")
            val size = jsonArray.length()
            // Numbers are appended in entry order and duplicates are kept. For example,
            // [{"disagree_terms_nos":[3,5]},{"disagree_terms_nos":[5]}] gives [3, 5, 5], and an
            // empty "list" gives success with an empty list.
            val disagreeTermsList = arrayListOf<Int>()
            for(index in 0 until size){
                // An entry without "disagree_terms_nos" throws, and the whole call fails with code
                // -1, dropping numbers already gathered.
                val jsonObject = jsonArray.getJSONObject(index)
                // 미동의 약관 목록
                val disagreeTermsNos = jsonObject.getJSONArray("disagree_terms_nos")
                for (i in 0 until disagreeTermsNos.length()) {
                    val termsNo = disagreeTermsNos.getInt(i)
                    disagreeTermsList.add(termsNo)
                }
            }

            callback(Result.successResult, disagreeTermsList)
        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, e.toString()), emptyList<Any>())
        }
    }
}

/*
 * Turns a network completion into a popup URL result. A successful body whose JSON "code" is 0
 * yields value.popup_url, and any other code becomes a server error with that code and message.
 * Unparsable JSON becomes a server error with code -1, and a failed result passes through with a
 * null URL.
 */
package com.fenvozo.auth.steam

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class TermsPopupUrlCallback(
    private val callback: (Result, String?) -> Unit
) : (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?) {

        if (result.isSuccessful) {
            try {
                val jsonObj = JSONObject(String(response!!.body))
                val code = jsonObj.getInt("code")
                // "message" is read before code is checked, so if it is missing even a code-0
                // reply throws and lands in the -1 branch.
                val message = jsonObj.getString("message")

                if (code == 0) {
                    val value = jsonObj.getJSONObject("value")
                    // optString gives an empty string when popup_url is absent, so a success can
                    // carry an empty URL.
                    val url = value.optString("popup_url")

                    callback(Result.successResult, url)
                } else {
                    callback(Result.makeServerErrorResult(code, message), null)
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback(result, null)
        }
    }
}

/*
 * Reduces a JSON reply to a single Result for the callback, accepting either the code/message pair
 * or the response_code/response_message pair. Transport failures pass through untouched. A parsed
 * code of 0 becomes the shared success result, and any other code becomes a server error carrying
 * the reply's message.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import org.json.JSONException
import org.json.JSONObject

/**
 * 'code'와 'message' 필드를 가진 JSON 응답을 처리하는 핸들러
 * response_code, response_message 또는 code, message 필드 모두 지원
 */
internal class JsonResponseHandler(
    val callback: (Result) -> Unit
) : Function2<Result, Response?, Unit> {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonObject = JSONObject(response!!.body.toString(Charsets.UTF_8))
                
                // Try to get code and message fields
                val code: Int
                val message: String
                
                // Only the presence of "code" picks the pair. If "code" exists but "message" is
                // missing, getString throws and the reply ends as a -1 error without trying the
                // other pair.
                if (jsonObject.has("code")) {
                    code = jsonObject.getInt("code")
                    message = jsonObject.getString("message")
                } else {
                    code = jsonObject.getInt("response_code")
                    message = jsonObject.getString("response_message")
                }
                
                if (code == 0) {
                    callback(Result.successResult)
                } else {
                    callback(Result.makeServerErrorResult(code, message))
                }
            } catch (e: JSONException) {
                // Missing fields, wrong types or an unparsable body all land here as a server
                // error with code -1 and the exception text as its message.
                callback(Result.makeServerErrorResult(-1, e.toString()))
            }
        } else {
            callback(result)
        }
    }
}

/*
 * Turns a network result and its raw response into a Result for the callback. The body is read as
 * UTF-8 JSON, and its integer "code" chooses between a success result carrying the "data" object
 * and a server-error result carrying a message. Malformed or incomplete JSON becomes a server
 * error with code -1. Unsuccessful network results are forwarded unchanged.
 */
package app.response

import android.app.Activity
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Utils
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements Function2, so an instance can be passed wherever a (Result, Response?) -> Unit
 * handler is expected; type only selects a branch, and both branches run the same steps.
 */
class ResponseParser(
    private val type: Int,
    private val activity: Activity,
    private val callback: (Result, tid: String?) -> Unit
) : Function2<Result, Response?, Unit> {

    // Both request types parse the server reply the same way; the "tid" of a successful reply is passed on.
    override fun invoke(result: Result, response: Response?) {
        // A type of 0 takes this branch, and any other value takes the else branch.
        if (type == 0) {
            if (result.isSuccessful) {
                try {
                    val json = JSONObject(String(response!!.body, Charsets.UTF_8))
                    // getInt throws JSONException when "code" is missing or not numeric, which
                    // lands in the catch below.
                    val status = json.getInt("code")

                    if (status == 0) {
                        val data = json.getJSONObject("data")
                        val token = data.getString("tid")
                        val parameters = Pair("data", data.toString())
                        // For example, the body {"code":0,"data":{"tid":"x"}} yields a Success
                        // result whose data parameter is {"tid":"x"}, with "x" as the token.
                        callback.invoke(Result("com.fenvozo.success", 0, "Success", mapOf(parameters)), token)
                    } else {
                        // The message is first looked up by status through Utils; when that gives
                        // null, the reply's "message" field is used, and a missing field throws
                        // into the catch.
                        val message = Utils.fetchMessage(activity.applicationContext, status)
                            ?: json.getString("message")
                        var debugMessage = json.optString("debug_message")
                        if (debugMessage == null) {
                            debugMessage = message
                        }

                        // responseCode holds the status as a string, for example "5" for code 5.
                        callback.invoke(Result("com.fenvozo.server", status, message, mapOf("responseCode" to "$status", "debugMessage" to debugMessage)), null)
                    }
                } catch (e: JSONException) {
                    // A missing field or malformed body ends here with code -1, the exception text
                    // and no token.
                    callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
                }
            } else {
                // The response is not read here; the failed result reaches the callback as it is.
                callback.invoke(result, null)
            }
        }

        else {
            // These steps mirror the type 0 branch, so a change to one needs the same change in
            // the other to keep both types alike.
            if (result.isSuccessful) {
                try {
                    val json = JSONObject(String(response!!.body, Charsets.UTF_8))
                    val status = json.getInt("code")

                    if (status == 0) {
                        val data = json.getJSONObject("data")
                        val token = data.getString("tid")
                        val parameters = Pair("data", data.toString())
                        callback.invoke(Result("com.fenvozo.success", 0, "Success", mapOf(parameters)), token)
                    } else {
                        val message = Utils.fetchMessage(activity.applicationContext, status)
                            ?: json.getString("message")
                        var debugMessage = json.optString("debug_message")
                        if (debugMessage == null) {
                            debugMessage = message
                        }

                        callback.invoke(Result("com.fenvozo.server", status, message, mapOf("responseCode" to "$status", "debugMessage" to debugMessage)), null)
                    }
                } catch (e: JSONException) {
                    callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
                }
            } else {
                callback.invoke(result, null)
            }
        }
    }
}

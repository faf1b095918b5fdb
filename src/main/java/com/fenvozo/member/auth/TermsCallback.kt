/*
 * Routes terms-of-service results to a caller callback, with mode choosing how the two untyped
 * arguments are read. Modes 0 and 2 forward a Result and a map. Mode 1 logs the terms sequences
 * and then forwards the list. Any other mode treats the arguments as a network Result and Response
 * and parses the body. In that case the caller always receives a JSONArray, which is empty on any
 * failure.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import com.fenvozo.member.auth.termsofservice.TermsOfService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.internal.Lambda

internal class TermsCallback(
    private val callback: (Any?, Any?) -> Unit,
    private val mode: Int
) : Lambda<Unit>(2), (Any?, Any?) -> Unit {
    override fun invoke(arg0: Any?, arg1: Any?) {
        when (mode) {
            // Mode 0 calls back on the current thread, while modes 1 and 2 post the call to the UI
            // thread.
            0 -> callback(arg0 as Result, arg1 as Map<*, *>)
            1 -> {
                val result = arg0 as Result
                val serverData = arg1 as List<*>
                Logger.traceWithDefaults(LogLevel.INFO, "MemberTermsOfService.fetchForRegisterGame", arrayListOf(LogTag.CALLBACK),
                    mapOf("result" to result.toJSONObject(), "terms_of_service_list" to TermsOfService.getSequences(serverData as List<TermsOfServiceData>)))
                ThreadHelper.runOnUiThread { callback(result, serverData) }
            }
            2 -> {
                val result = arg0 as Result
                val data = arg1 as Map<*, *>
                ThreadHelper.runOnUiThread { callback(result, data) }
            }
            else -> {
                val result = arg0 as Result
                val response = arg1 as Response?
                if (result.isSuccessful) {
                    try {
                        val bodyStr = response!!.body.toString(Charsets.UTF_8)
                        val json = JSONObject(bodyStr)
                        val code = json.getInt("code")
                        // message is required even when code is 0, so a reply without it becomes
                        // error -1 with an empty array.
                        val message = json.getString("message")
                        if (code == 0) {
                            callback(result, json.getJSONArray("data"))
                        } else {
                            // A nonzero code passes the server's own code and message through,
                            // with an empty array as data.
                            callback(Result.makeServerErrorResult(code, message), JSONArray())
                        }
                    } catch (e: JSONException) {
                        callback(Result.makeServerErrorResult(-1, e.toString()), JSONArray())
                    }
                } else {
                    callback(result, JSONArray())
                }
            }
        }
    }
}

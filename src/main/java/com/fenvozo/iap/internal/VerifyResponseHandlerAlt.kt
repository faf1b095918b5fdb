/*
 * Converts the verification server's JSON reply into a Result and calls the callback. The network
 * layer invokes it through Function2. A successful transport result has its UTF-8 body parsed: the
 * code chooses the Result, a message comes from Utils.fetchMessage or from the reply, and tid and
 * service_order_id come from the optional data object. A failed transport result is forwarded with
 * the receipt's tid.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Utils
import org.json.JSONException
import org.json.JSONObject

internal class VerifyResponseHandlerAlt(
    val activity: Activity,
    val receipt: Receipt,
    val callback: (Result, Response?, String, String?) -> Unit
) : Function2<Result, Response?, Unit> {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // Parsing relies on a successful result carrying a response, and the body is
                // decoded as UTF-8.
                val jo = JSONObject(String(response!!.body, Charsets.UTF_8))

                // If code is absent or not an integer, JSONException is thrown and the catch
                // reports a server error with code -1.
                val code = jo.getInt("code")

                // The reply's message is consulted only when no message is found for the code, and
                // a missing message key also ends in the catch.
                var message = Utils.fetchMessage(activity.applicationContext, code)
                if (message == null) {
                    message = jo.getString("message")
                }

                // An absent debug_message falls back to the message.
                val debugMessage: String? = jo.optString("debug_message", null)
                // Only the non-zero branches use this map. It pairs the code as text with the
                // debug message.
                val resultMap = mapOf(
                    "responseCode" to code.toString(),
                    "debugMessage" to (if (debugMessage == null) message else debugMessage)
                )

                var tid: String? = null
                var serviceOrderId: String? = null
                // Both data and its keys may be absent. A data value that is not an object throws
                // JSONException.
                if (jo.has("data")) {
                    val data = jo.getJSONObject("data")
                    if (data.has("tid")) {
                        tid = data.getString("tid")
                    }
                    if (data.has("service_order_id")) {
                        serviceOrderId = data.getString("service_order_id")
                    }
                }
                // Fall back to the receipt's tid when the server did not return one
                if (tid == null) {
                    tid = receipt.tid
                }

                // 0 means success. Mismatch codes map to 40000, WaitingVerify to 40006, and
                // WaitingSupply or WaitingNoti to 40001. Any other code is reported as-is under
                // "com.fenvozo.server".
                if (code == 0) {
                    // Code 0 ignores resultMap, and serviceOrderId may be null if the reply
                    // omitted it.
                    callback(Result.successResult, response, tid, serviceOrderId)
                } else if (code == Gateway.IAPServerResponse.SuccessButMemberNoMismatch.value ||
                    code == Gateway.IAPServerResponse.SuccessButGuidMismatch.value
                ) {
                    callback(
                        Result(
                            "com.fenvozo.iap",
                            40000,
                            message!!,
                            resultMap
                        ),
                        response,
                        tid,
                        serviceOrderId
                    )
                } else if (code == Gateway.IAPServerResponse.WaitingVerify.value) {
                    callback(
                        Result(
                            "com.fenvozo.iap",
                            40006,
                            message!!,
                            resultMap
                        ),
                        response,
                        tid,
                        serviceOrderId
                    )
                } else if (code == Gateway.IAPServerResponse.WaitingSupply.value ||
                    code == Gateway.IAPServerResponse.WaitingNoti.value
                ) {
                    // Two separate server codes both map to 40001 here.
                    callback(
                        Result(
                            "com.fenvozo.iap",
                            40001,
                            message!!,
                            resultMap
                        ),
                        response,
                        tid,
                        serviceOrderId
                    )
                } else {
                    callback(
                        Result(
                            "com.fenvozo.server",
                            code,
                            message!!,
                            resultMap
                        ),
                        response,
                        tid,
                        serviceOrderId
                    )
                }
            } catch (e: JSONException) {
                // A parse failure always uses the receipt's tid, even if a tid was already read
                // from the reply.
                callback(
                    Result.makeServerErrorResult(-1, e.toString()), response, receipt.tid, null
                )
            }
        } else {
            // A transport failure passes the original result through without reading the body, and
            // serviceOrderId is null.
            callback(result, response, receipt.tid, null)
        }
    }
}

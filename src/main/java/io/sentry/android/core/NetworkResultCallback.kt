/*
 * Receives Volley errors and turns each one into a Result plus an optional Response for a
 * listener. The imports rename Volley's error classes, so the when branches below test Volley
 * types such as AuthFailureError, ServerError and NoConnectionError. The single constructor stores
 * the network id, Request, listener and report flag in untyped fields, and onErrorResponse casts
 * them back. After mapping, the failure is optionally logged, and the listener is called through
 * ThreadHelper.runOnDefaultThread.
 */
package io.sentry.android.core

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.NetworkObserver
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.android.volley.AuthFailureError as HttpErrorResult
import com.android.volley.ClientError as ClientErrorResult
import com.android.volley.NoConnectionError as NoConnectionResult
import com.android.volley.Response.ErrorListener as NetworkCallback
import com.android.volley.ServerError as ServerErrorResult
import com.android.volley.TimeoutError as TimeoutResult
import com.android.volley.VolleyError as NetworkResult
import org.json.JSONException
import org.json.JSONObject

// The network error callback. (The Sentry scope-callback branch merged into this class is Sentry's own
// code that nothing here reaches; it stays in left-out/ at this path.)
class NetworkResultCallback : NetworkCallback {
    /**
     * Always the network id String here; it is typed Any? and cast back in onErrorResponse.
     */
    @JvmField
    val stateOrNetworkId: Any?

    @JvmField
    val flag: Boolean

    /**
     * Always the Request; only its url is read, and only when logging.
     */
    @JvmField
    val referenceOrRequest: Any?

    @JvmField
    val optionsOrListener: Any?

    constructor(
        shouldReport: Boolean,
        networkId: String,
        request: Request,
        listener: (Result, Response?) -> Unit
    ) {
        // flag holds shouldReport and controls the Network.logResponse call.
        this.flag = shouldReport
        this.stateOrNetworkId = networkId
        this.referenceOrRequest = request
        this.optionsOrListener = listener
    }

    /**
     * Volley calls this with the error; every branch of the when yields a (Result, Response?)
     * pair.
     */
    override fun onErrorResponse(networkResult: NetworkResult) {
        val networkId = stateOrNetworkId as String
        val request = referenceOrRequest as Request
        @Suppress("UNCHECKED_CAST")
        val listener = optionsOrListener as (Result, Response?) -> Unit
        val shouldReport = flag

        val (result, response) = when (networkResult) {
            is NoConnectionResult -> {
                // No server reply exists for connection loss or timeouts, so the Response is null
                // and the codes 10001 and 10002 are fixed.
                val result = Result("com.fenvozo.base.network", 10001, "NoConnectionError")
                Pair(result, null)
            }
            is TimeoutResult -> {
                val result = Result("com.fenvozo.base.network", 10002, "TimeoutError")
                Pair(result, null)
            }
            is HttpErrorResult, is ServerErrorResult, is ClientErrorResult -> {
                // Volley attaches the server reply to the error; its networkTimeMs becomes the
                // timestamp of each Response built below.
                val response = networkResult.networkResponse
                val headers = response.headers
                val data = response.data
                val statusCode = response.statusCode
                when (statusCode) {
                    // Only 401, 403 and 500 bodies are parsed as JSON; other statuses, for example
                    // 404, keep the raw body as message.
                    401, 403, 500 -> {
                        // An empty body skips parsing and keeps the HTTP status as the result
                        // code.
                        if (data.isEmpty()) {
                            val result = Result("com.fenvozo.base.network", response.statusCode, String(data))
                            Pair(result, Response(statusCode, response.networkTimeMs, headers ?: emptyMap(), data))
                        } else {
                            try {
                                // A non-JSON body, or one missing "code" or "message", throws
                                // JSONException and lands in the catch branch.
                                val json = JSONObject(String(data))
                                val serverErrorCode = json.getInt("code")
                                // Because this check runs before "message" is read, a matching
                                // code without a message still notifies observers.
                                if (serverErrorCode == 40103 || serverErrorCode == 40104 || serverErrorCode == 40303 || serverErrorCode == 40304) {
                                    // These server error codes are reported to the network observers
                                    NetworkObserver.notifyObservers()
                                }

                                val message = json.getString("message")
                                val result = Result.makeServerErrorResult(serverErrorCode, message)
                                Pair(result, Response(statusCode, response.networkTimeMs, headers ?: emptyMap(), data))
                            } catch (e: JSONException) {
                                // Parse failures give code -1 with the exception text and a null
                                // Response.
                                val result = Result.makeServerErrorResult(-1, e.toString())
                                Pair(result, null)
                            }
                        }
                    }
                    else -> {
                        val result = Result("com.fenvozo.base.network", response.statusCode, String(data))
                        Pair(result, Response(statusCode, response.networkTimeMs, headers ?: emptyMap(), data))
                    }
                }
            }
            else -> {
                // Other VolleyError types get code 10003 and their localized message, or an empty
                // message when that is null.
                val result = Result("com.fenvozo.base.network", 10003, networkResult.localizedMessage.orEmpty())
                Pair(result, null)
            }
        }

        // The log call runs before the listener is scheduled, with the same result and response.
        if (shouldReport) {
            Network.logResponse(networkId, response, request.url, true, result)
        }
        // The listener is called through ThreadHelper.runOnDefaultThread rather than directly.
        ThreadHelper.runOnDefaultThread {
            listener(
                result,
                response
            )
        }
    }
}

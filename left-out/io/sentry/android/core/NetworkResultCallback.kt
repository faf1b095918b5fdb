/*
 * Turns a network-layer failure into a Result plus an optional Response and hands both to a
 * listener, or, when built with the session constructor, passes its stored session values and the
 * scope to InternalSentrySdk.c. Both roles share the same four fields, and each constructor fills
 * them with different types. Each callback method casts the fields back to the types its own
 * constructor stored. So onNetworkResult works only on an instance made with the networkId
 * constructor and run only on one made with the session constructor; otherwise the first cast
 * throws ClassCastException.
 */
package io.sentry.android.core

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.NetworkObserver
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.SentryOptions
import io.sentry.Session
import netclient.ClientErrorResult
import netclient.HttpErrorResult
import netclient.NetworkCallback
import netclient.NetworkResult
import netclient.NoConnectionResult
import netclient.ServerErrorResult
import netclient.TimeoutResult
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONException
import org.json.JSONObject

// Serves either as a Sentry scope callback or as a network error callback, depending on the constructor used.
class NetworkResultCallback : ScopeCallback, NetworkCallback {
    /**
     * Holds a Session.State? in the Sentry role or the network id String in the error role.
     */
    @JvmField
    val stateOrNetworkId: Any?

    @JvmField
    val flag: Boolean

    /**
     * Holds the AtomicReference<Session?> in the Sentry role or the Request whose url is logged in
     * the error role.
     */
    @JvmField
    val referenceOrRequest: Any?

    @JvmField
    val optionsOrListener: Any?

    constructor(
        state: Session.State?,
        flag: Boolean,
        reference: AtomicReference<Session?>?,
        options: SentryOptions?
    ) {
        // Nothing is checked here; nulls are stored as given and run passes them on unchanged.
        this.stateOrNetworkId = state
        this.flag = flag
        this.referenceOrRequest = reference
        this.optionsOrListener = options
    }

    constructor(
        shouldReport: Boolean,
        networkId: String,
        request: Request,
        listener: (Result, Response?) -> Unit
    ) {
        // shouldReport lands in flag and decides whether onNetworkResult calls
        // Network.logResponse.
        this.flag = shouldReport
        this.stateOrNetworkId = networkId
        this.referenceOrRequest = request
        this.optionsOrListener = listener
    }

    /**
     * Maps the failure to a (Result, Response?) pair in one when expression, optionally logs it,
     * then calls the listener through ThreadHelper.runOnDefaultThread.
     */
    override fun onNetworkResult(networkResult: NetworkResult) {
        val networkId = stateOrNetworkId as String
        val request = referenceOrRequest as Request
        @Suppress("UNCHECKED_CAST")
        val listener = optionsOrListener as (Result, Response?) -> Unit
        val shouldReport = flag

        val (result, response) = when (networkResult) {
            is NoConnectionResult -> {
                // Connection and timeout failures carry no server reply, so the Response is null
                // and the code is fixed: 10001 here, 10002 for timeouts.
                val result = Result("com.fenvozo.base.network", 10001, "NoConnectionError")
                Pair(result, null)
            }
            is TimeoutResult -> {
                val result = Result("com.fenvozo.base.network", 10002, "TimeoutError")
                Pair(result, null)
            }
            is HttpErrorResult, is ServerErrorResult, is ClientErrorResult -> {
                // Headers may be null and are replaced by an empty map whenever a Response is
                // built.
                val response = networkResult.networkResponse
                val headers = response.headers
                val data = response.data
                val statusCode = response.statusCode
                when (statusCode) {
                    // Only these three statuses have their body parsed as JSON; any other status,
                    // for example 404, goes to the else branch with the raw body as message.
                    401, 403, 500 -> {
                        // An empty body cannot be parsed, so the HTTP status stays the result
                        // code.
                        if (data.isEmpty()) {
                            val result = Result("com.fenvozo.base.network", response.statusCode, String(data))
                            Pair(result, Response(statusCode, response.timestamp, headers ?: emptyMap(), data))
                        } else {
                            try {
                                // Expects a body such as {"code":40103,"message":"..."}; a body
                                // that is not JSON, or that lacks either key, throws
                                // JSONException.
                                val json = JSONObject(String(data))
                                val serverErrorCode = json.getInt("code")
                                // Observers are notified before "message" is read, so a body with
                                // one of these codes but no message still notifies them and then
                                // ends in the catch branch.
                                if (serverErrorCode == 40103 || serverErrorCode == 40104 || serverErrorCode == 40303 || serverErrorCode == 40304) {
                                    // These server error codes are reported to the network observers
                                    NetworkObserver.notifyObservers()
                                }

                                val message = json.getString("message")
                                val result = Result.makeServerErrorResult(serverErrorCode, message)
                                Pair(result, Response(statusCode, response.timestamp, headers ?: emptyMap(), data))
                            } catch (e: JSONException) {
                                // A parse failure gives code -1 with the exception text and drops
                                // the Response even though the server replied.
                                val result = Result.makeServerErrorResult(-1, e.toString())
                                Pair(result, null)
                            }
                        }
                    }
                    else -> {
                        val result = Result("com.fenvozo.base.network", response.statusCode, String(data))
                        Pair(result, Response(statusCode, response.timestamp, headers ?: emptyMap(), data))
                    }
                }
            }
            else -> {
                // Any other NetworkResult type gets code 10003 and its localized message, or an
                // empty message when that is null.
                val result = Result("com.fenvozo.base.network", 10003, networkResult.localizedMessage.orEmpty())
                Pair(result, null)
            }
        }

        // Logging happens before the listener is scheduled, and true is passed on every logged
        // failure.
        if (shouldReport) {
            Network.logResponse(networkId, response, request.url, true, result)
        }
        ThreadHelper.runOnDefaultThread {
            listener(
                result,
                response
            )
        }
    }

    /**
     * Casts the shared fields back to the Sentry-role types and passes them with the scope to
     * InternalSentrySdk.c.
     */
    override fun run(scope: IScope) {
        @Suppress("UNCHECKED_CAST")
        val reference = referenceOrRequest as AtomicReference<Session?>?
        InternalSentrySdk.c(stateOrNetworkId as Session.State?, flag, reference, optionsOrListener as SentryOptions?, scope)
    }
}

/*
 * Adapts the SDK's request description to Volley. VolleyRequest maps the method enum, turns off
 * caching and retries, and supplies headers, content type and body from the wrapped request. Its
 * two subclasses differ only in parsing and delivery. RequestQueueItem passes status, headers,
 * body and network time to a callback, while RequestRunnable delivers the raw body and records the
 * network time in a field.
 */
package volleyrequest

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.fenvozo.base.network.HttpMethod

/** A Volley request built from the SDK's Request: its method, url, headers, body and timeout; no retries, no cache. */
abstract class VolleyRequest<T>(val request: com.fenvozo.base.network.Request, errorListener: Response.ErrorListener?) :
    com.android.volley.Request<T>(methodOf(request.method), request.url, errorListener) {
    init {
        setShouldCache(false)
        // DefaultRetryPolicy takes a timeout in milliseconds, a retry count and a backoff
        // multiplier. A timeoutSec of 30 gives a 30000 ms timeout with 0 retries, so the first
        // timeout fails the request and the multiplier never applies.
        retryPolicy = DefaultRetryPolicy(request.timeoutSec * 1000, 0, 1f)
    }

    override fun getHeaders(): MutableMap<String, String> = request.headers.toMutableMap()
    override fun getBodyContentType(): String = request.contentType
    /**
     * GET never sends a body, even when the SDK request carries one.
     */
    override fun getBody(): ByteArray? = if (request.method == HttpMethod.GET) null else request.body

    companion object {
        fun methodOf(m: HttpMethod) = when (m) {
            HttpMethod.GET -> Method.GET
            HttpMethod.POST -> Method.POST
            HttpMethod.PUT -> Method.PUT
            HttpMethod.DELETE -> Method.DELETE
            HttpMethod.HEAD -> Method.HEAD
            HttpMethod.OPTIONS -> Method.OPTIONS
            HttpMethod.TRACE -> Method.TRACE
            HttpMethod.PATCH -> Method.PATCH
        }
    }
}

/** Volley request of the asynchronous path: a success goes to onSuccess(status, headers, body, networkTimeMs). */
class RequestQueueItem(
    request: com.fenvozo.base.network.Request,
    private val onSuccess: (Any?, Any?, Any?, Any?) -> Any?,
    errorListener: Response.ErrorListener
) : VolleyRequest<NetworkResponse>(request, errorListener) {
    override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> =
        Response.success(response, HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: NetworkResponse) {
        // Null headers or data become an empty map or array, so the callback never receives null
        // for those two.
        onSuccess(response.statusCode, response.headers ?: emptyMap<String, String>(), response.data ?: byteArrayOf(), response.networkTimeMs)
    }
}

/** Volley request of the blocking path: delivers the body; auth keeps the network time in ms. */
class RequestRunnable(
    request: com.fenvozo.base.network.Request,
    private val listener: Response.Listener<ByteArray?>,
    errorListener: Response.ErrorListener
) : VolleyRequest<ByteArray?>(request, errorListener) {
    @Volatile
    var auth: Long = 0

    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray?> {
        // Written while Volley parses the response on its network thread; @Volatile makes the
        // value visible to threads that read it after delivery.
        auth = response.networkTimeMs
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun deliverResponse(response: ByteArray?) = listener.onResponse(response)
}

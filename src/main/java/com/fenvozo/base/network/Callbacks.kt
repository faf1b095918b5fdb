package com.fenvozo.base.network

import app.logging.ResultCallbackLambda
import app.logging.SuccessCallbackLambda
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import java.io.IOException
import okhttp3.Call

/** Receives the Result of a Volley request and its Response when one arrived. */
typealias ResultCallback = (Result, Response?) -> Unit

/** Receives the Result of an OkHttp request, its Response when one arrived, and the call's metrics. */
typealias ResultBodyCallback = (Result, Response?, Map<String, Any?>) -> Unit

/**
 * OkHttp's callback for Network.performRequest: a 2xx answer is a success, anything else goes
 * through Network.buildErrorResult. The listener runs on the default thread.
 */
internal class NetworkCallback(
    private val shouldLog: Boolean,
    private val networkId: String,
    private val request: Request,
    private val listener: ResultBodyCallback,
    private val metrics: LinkedHashMap<String, Any?>
) : okhttp3.Callback {
    override fun onFailure(call: Call, e: IOException) {
        Network.callMap.remove(request.hashCode())
        val (result, response) = Network.buildErrorResult(e, null)
        if (shouldLog) Network.logResponse(networkId, response, request.url, true, result)
        ThreadHelper.runOnDefaultThread { ResultCallbackLambda(listener, result, response, metrics, 0).invoke() }
    }

    override fun onResponse(call: Call, response: okhttp3.Response) {
        Network.callMap.remove(request.hashCode())
        response.use {
            if (it.isSuccessful) {
                val body = Response(it.code, it.receivedResponseAtMillis - it.sentRequestAtMillis, it.headers.toMap(), it.body?.bytes() ?: byteArrayOf())
                if (shouldLog) Network.logResponse(networkId, body, request.url, false, null)
                ThreadHelper.runOnDefaultThread { SuccessCallbackLambda(listener, body, metrics).invoke() }
            } else {
                val (result, body) = Network.buildErrorResult(null, it)
                if (shouldLog) Network.logResponse(networkId, body, request.url, true, result)
                ThreadHelper.runOnDefaultThread { ResultCallbackLambda(listener, result, body, metrics, 1).invoke() }
            }
        }
    }
}

/**
 * Records, for each event of one call, the microseconds since the call started: the probes report a step only when it
 * took time, and a name lookup or a connection on a near network takes well under a millisecond.
 */
internal class NetworkEventRecorder(private val call: Call, private val metrics: MutableMap<String, Any?>) : (Call, String) -> Unit {
    private var start = 0L

    override fun invoke(eventCall: Call, event: String) {
        if (eventCall !== call) return
        val now = System.nanoTime() / 1000
        if (event == "callStart") start = now
        synchronized(metrics) { metrics[event] = now - start }
    }
}

package com.fenvozo.base.network

import android.content.Context
import androidx.annotation.Keep
import com.android.volley.RequestQueue
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.Volley
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.util.Utils
import app.logging.NetworkResponseHandler
import io.sentry.android.core.NetworkResultCallback
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import javax.net.ssl.SSLHandshakeException
import networkevent.NetworkEventListener
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.connection.RealCall
import org.json.JSONException
import org.json.JSONObject
import volleyrequest.RequestQueueItem
import volleyrequest.RequestRunnable

/**
 * [Network] 객체는 전체적인 Stove SDK에서 API 통신을 담당합니다. 아래에서는 주요 기능들에 대한 설명을 서술합니다.
 * - 각각의 HTTP API 요청의 네트워크 관리
 *
 */
object Network {

    /**
     * Domain is both the Result domain and the name of the shared preferences file that holds
     * callerDetailUUID.
     */
    @Keep
    const val Domain = "com.fenvozo.base.network"

    /**
     * NoConnectionError, TimeoutError and UnknownError are the Result codes buildErrorResult gives
     * to IOExceptions.
     */
    @Keep
    const val NoConnectionError = 10001

    @Keep
    const val TimeoutError = 10002

    @Keep
    const val UnknownError = 10003

    /**
     * Only initialize creates the queue. Reading requestQueue before that throws a
     * NullPointerException.
     */
    private var queue: RequestQueue? = null

    @get:Keep
    val requestQueue: RequestQueue
        get() = queue!!

    /**
     * 호출된 {@link Request}의 Call 객체를 보관하고 있습니다.
     */
    @get:Keep
    val callMap: MutableMap<Int, RealCall> = LinkedHashMap()

    /**
     * initialize loads this from shared preferences, and applyCallerHeaders derives the
     * caller-detail header from it.
     */
    private var callerDetailUuid: String = ""

    /**
     * Request를 통신하고 성공에 대한 값은 listener로 받습니다.
     *
     * @param request request.url에 대한 명령 객체입니다. [Request]
     * @param listener 통신 결과를 전달받는 콜백입니다. [ResultCallback]
     *
     * @return 통신에 대한 Process를 관리하는 객체입니다.
     */
    @Keep
    fun performRequest(request: Request, listener: ResultCallback) = performRequest(
        request = request,
        skipLogging = false,
        listener = listener
    )

    /**
     * Request를 통신하고 결과는 listener로 받습니다.
     *
     * @param request request.url에 대한 명령 객체입니다. [Request]
     * @param listener 통신 결과를 전달받는 콜백입니다. [ResultBodyCallback]
     *
     * @return 통신에 대한 Process를 관리하는 객체입니다.
     */
    @Keep
    fun performRequest(request: Request, listener: ResultBodyCallback) = performRequest(
        request = request,
        skipLogging = false,
        listener = listener
    )

    @Keep
    fun performRequest(context: Context, request: Request): Response? =
        performRequest(context, request, false)

    /**
     * Reqeust를 동기로 통신하고 응답 값을 return합니다.
     *
     * Request 요청 시 전송되고 받은 값에 대한 logging도 하게 됩니다.
     *
     * @param context 네트워크 초기화에 사용됩니다.
     *
     * @param request request에 대한 HTTP API 정보를 담은 객체입니다.
     *
     * @param skipLogging request와 response에 대한 로깅을 skip할 것인가에 대한 여부입니다.
     *
     * @return Response 통신 응답 결과값이 담긴 객체입니다. 실패 시 null을 반환합니다. [Response]
     */
    @Keep
    fun performRequest(context: Context, request: Request, skipLogging: Boolean): Response? {
        // 요청값에 대한 전처리 진행
        val newRequest = applyCallerHeaders(request)
        // This id links the request trace to its response trace. It comes from the rewritten
        // request, so an added random Transaction-ID makes it differ between otherwise equal
        // calls.
        val networkId = Math.abs(newRequest.hashCode()).toString()

        // Any Exception, and OutOfMemoryError, is logged and ends in a null return instead of
        // propagating. This includes a timeout from future.get.
        try {
            // 네트워크 라이브러리 초기화
            initialize(context)

            // create request wrapper
            val future = RequestFuture.newFuture<ByteArray?>()
            // The future is both the success and the error listener, so future.get either returns
            // the body bytes or throws.
            val adapter = RequestRunnable(newRequest, future, future)

            // perform request
            requestQueue.add(adapter)

            // collect response
            val resultValue = future.get(newRequest.timeoutSec.toLong(), TimeUnit.SECONDS)
            val auth = adapter.auth

            // create response
            val response = Response(200, auth, emptyMap(), resultValue!!)

            // Nothing is traced until a response arrives, so a failed request leaves only the
            // error trace below.
            if (!skipLogging) {
                Logger.trace(
                    level = LogLevel.DEBUG,
                    name = "-> $networkId",
                    tags = arrayListOf(LogTag.REQUEST),
                    data = newRequest.toMap(networkId)
                )
            }

            if (!skipLogging) {
                // log response
                logResponse(networkId, response, newRequest.url, false, null)
            }

            return response
        } catch (e: Exception) {
            Logger.trace(
                level = LogLevel.ERROR,
                name = "Network.performRequest.${e.message}",
                tags = arrayListOf(LogTag.REQUEST, LogTag.RESPONSE),
                data = mapOf(
                    "url" to newRequest.url,
                    "network_id" to networkId
                ),
                exception = e
            )
        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError 별도 처리
            Logger.trace(
                level = LogLevel.ERROR,
                name = "Network.performRequest.${e.message}",
                tags = arrayListOf(LogTag.REQUEST, LogTag.RESPONSE),
                data = mapOf(
                    "error" to e.toString(),
                    "error_message" to e.message,
                    "error_type" to e.javaClass.name,
                    "url" to newRequest.url,
                    "network_id" to networkId
                )
            )
        }
        return null
    }

    /**
     * Request를 OkHttp로 비동기 통신합니다.
     *
     * @param request request.url에 대한 명령 객체입니다. [Request]
     * @param skipLogging request와 response에 대한 트래킹을 skip할 것인가에 대한 여부를 판단합니다.
     * @param listener 통신 결과를 전달받는 콜백입니다. [ResultBodyCallback]
     *
     * @return 통신에 대한 Process를 관리하는 객체입니다.
     */
    @Keep
    fun performRequest(
        request: Request,
        skipLogging: Boolean,
        listener: ResultBodyCallback,
    ): RequestTask {
        // 요청값에 대한 전처리 진행
        val newRequest = applyCallerHeaders(request)
        val networkId = Math.abs(newRequest.hashCode()).toString()

        val insertToDb = skipLogging.not() // 로깅하는 경우에만 true
        if (skipLogging.not()) {
            Logger.trace(
                level = LogLevel.DEBUG,
                name = "-> $networkId",
                tags = arrayListOf(LogTag.REQUEST),
                data = newRequest.toMap(networkId)
            )
        }

        val headerBuilder = Headers.Builder()
        for ((key, value) in newRequest.headers) {
            headerBuilder.add(key, value)
        }

        val urlString = newRequest.url.let {
            when {
                it.startsWith("ws:", ignoreCase = true) -> ("http:" + it.substring(3))
                it.startsWith("wss:", ignoreCase = true) -> ("https:" + it.substring(4))
                else -> it
            }
        }

        val requestBuilder = okhttp3.Request.Builder()
            .url(urlString)
            .headers(headerBuilder.build())

        // GET carries no body. Every other method sends the body bytes with contentType, and
        // toMediaType throws if contentType cannot be parsed.
        if (newRequest.method == HttpMethod.GET) {
            requestBuilder.method(newRequest.method.name, null)
        } else {
            requestBuilder.method(
                newRequest.method.name,
                newRequest.body.toRequestBody(newRequest.contentType.toMediaType())
            )
        }

        // In OkHttp a callTimeout of zero means no limit, so values below 1 are raised to 1
        // second.
        val timeoutSec = Math.max(1, newRequest.timeoutSec)
        val eventListener = NetworkEventListener()
        // Each call gets its own client, so each client's event listener sees only that call.
        // Retries are off, so a connection failure is reported once.
        val client = OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .callTimeout(timeoutSec.toLong(), TimeUnit.SECONDS)
            .eventListener(eventListener)
            .build()

        val call = RealCall(client, requestBuilder.build(), false)
        val metrics = LinkedHashMap<String, Any?>()
        // The recorder is attached before enqueue so that metrics receive events from the start of
        // the call.
        eventListener.onEvent = NetworkEventRecorder(call, metrics)
        call.enqueue(NetworkCallback(insertToDb, networkId, newRequest, listener, metrics))

        // Calls are keyed by the request hash, the same value that networkId comes from.
        callMap.put(newRequest.hashCode(), call)

        return RequestTask(newRequest)
    }

    /**
     * Request를 Volley로 비동기 통신합니다.
     *
     * @param request request.url에 대한 명령 객체입니다. [Request]
     * @param skipLogging request와 response에 대한 트래킹을 skip할 것인가에 대한 여부를 판단합니다.
     * @param listener 통신 결과를 전달받는 콜백입니다. [ResultCallback]
     *
     * @return 통신에 대한 Process를 관리하는 객체입니다.
     */
    @Keep
    fun performRequest(
        request: Request,
        skipLogging: Boolean,
        listener: ResultCallback
    ): RequestTask {
        // 요청값에 대한 전처리 진행
        val newRequest = applyCallerHeaders(request)
        val networkId = Math.abs(newRequest.hashCode()).toString()

        val insertToDb = skipLogging.not() // 로깅하는 경우에만 true
        if (skipLogging.not()) {
            Logger.trace(
                level = LogLevel.DEBUG,
                name = "-> $networkId",
                tags = arrayListOf(LogTag.REQUEST),
                data = newRequest.toMap(networkId)
            )
        }

        val responseHandler = NetworkResponseHandler(insertToDb, networkId, newRequest, listener)
        val callbackHandler = NetworkResultCallback(insertToDb, networkId, newRequest, listener)
        val queueItem = RequestQueueItem(newRequest, responseHandler, callbackHandler)

        // The request is the tag, so a Volley cancelAll given this request selects this item.
        queueItem.setTag(newRequest)
        requestQueue.add(queueItem)

        return RequestTask(newRequest)
    }

    /**
     * Request를 실제 네트워크 통신 전에 Header에 보낼 Transaction-ID, caller-ID, caller-detail를 설정합니다.
     *
     * 여기서 service_id의 값은 Constants에서 얻어옵니다.
     *
     * MODULE_ID+SERVICE_ID로 caller-ID값을 생성하며, caller-detail값은 UUID에서 UUID의 crc32 hex 값을 두 글자씩 제거하여 생성합니다.
     *
     * @param {@link Request}를 받습니다.
     *
     * @return {@link Request}를 반환합니다.
     */
    fun applyCallerHeaders(request: Request): Request {
        // This works on a copy, so the caller's header map is left unchanged.
        val header = request.headers.toMutableMap()

        // A Transaction-ID set by the caller is kept. Otherwise a random one is added.
        if(header.containsKey("Transaction-ID").not()) {
            header.set(key = "Transaction-ID", value = Utils.getRandomString())
        }

        // Caller headers are added only when both module and version are non-empty. For example,
        // module auth, version 1.0 and service_id 123 give caller-ID STOVESDK-auth-1.0-123.
        if (request.module.isNotEmpty() && request.version.isNotEmpty()) {
            val id = "STOVESDK-${request.module}-${request.version}"
            val serviceId = Constants.get("service_id", "")
            val callId = if (serviceId.isNotEmpty()) "$id-$serviceId" else id

            // caller-detail is the stored UUID with each two-character pair of its CRC32 hex
            // removed wherever it occurs. For example, hex 1a2b3c4d removes every 1a, then 2b,
            // then 3c, then 4d.
            var callDetail = callerDetailUuid
            val crc = CRC32()
            crc.reset()
            crc.update(callDetail.toByteArray())
            // %08x pads to eight digits, so the loop always reads exactly four pairs.
            val hex = String.format("%08x", crc.value)
            for (i in 0 until hex.length step 2) {
                callDetail = callDetail.replace(hex.substring(i, i + 2), "")
            }

            header.put("caller-ID", callId)
            header.put("caller-detail", callDetail)
        }

        val newRequest = request.copy(headers = header)
            .setModule(request.module)
            .setVersion(request.version)

        return newRequest
    }


    fun logResponse(
        networkId: String,
        response: Response?,
        url: String,
        error: Boolean = false,
        result: Result? = null
    ) {
        // url is always present. Response fields and stove_result are added only when those
        // arguments are non-null.
        val payload = buildMap<String, Any?> {
            this["url"] = url
            response?.toMap(networkId)?.let {
                putAll(it)
            }
            result?.let {
                this["stove_result"] = it.toJSONObject()
            }
        }

        Logger.trace(
            level = if (error) LogLevel.ERROR else LogLevel.DEBUG,
            name = "<- $networkId",
            tags = arrayListOf(LogTag.RESPONSE),
            data = payload
        )
    }

    /**
     * IOException과 ErrorResponse할 값에 대한 결과 값들에 맞추어 Result 객체를 생성합니다.
     *
     * @param error Okhttp 통신 중에 발생할 수 있는 예외 종류
     * @param httpResponse Okhttp로 받은 응답 객체
     *
     * @return Pair 값중 first는 [Result]값, second는 [Response]값이 주어집니다.
     */
    fun buildErrorResult(error: IOException?, httpResponse: okhttp3.Response?): Pair<Result, Response?> {
        // A null error means a response arrived, so httpResponse must then be non-null or !!
        // throws.
        val (result: Result, response: Response?) = if (error == null) {
            val header = httpResponse!!.headers
            val sentAt: Long = httpResponse.sentRequestAtMillis
            val receivedAt: Long = httpResponse.receivedResponseAtMillis
            val body = httpResponse.body
            val statusCode: Int = httpResponse.code

            when (statusCode) {
                // Only 401, 403 and 500 bodies are read as server error JSON. Other statuses keep
                // the raw body text as the Result message.
                HttpURLConnection.HTTP_UNAUTHORIZED,
                HttpURLConnection.HTTP_FORBIDDEN,
                HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                    val data: ByteArray? = body?.bytes()
                    // Duration is in milliseconds from sending the request to receiving the
                    // response. For example, sent at 1200 and received at 1450 gives 250.
                    val duration: Long = receivedAt - sentAt
                    if (data == null) {
                        val response = Response(statusCode, duration, header.toMap(), byteArrayOf())
                        val result = Result(Domain, httpResponse.code, String(byteArrayOf()))
                        Pair(result, response)
                    } else {
                        try {
                            // server error body의 code, message로 Result 생성
                            val json = JSONObject(String(data))
                            // getInt and getString throw JSONException when a key is missing,
                            // which leads to code -1 and no Response.
                            val code = json.getInt("code")
                            // These server codes notify NetworkObserver before the result is
                            // built.
                            if (code == 40103 || code == 40104 || code == 40303 || code == 40304) {
                                NetworkObserver.notifyObservers()
                            }
                            val message = json.getString("message")
                            val response = Response(statusCode, duration, header.toMap(), data)
                            val result = Result.makeServerErrorResult(code, message)
                            Pair(result, response)
                        } catch (e: JSONException) {
                            val result = Result.makeServerErrorResult(-1, e.toString())
                            Pair(result, null)
                        }
                    }
                }
                else -> {
                    val data: ByteArray = body?.bytes() ?: byteArrayOf()
                    val duration: Long = receivedAt - sentAt
                    val response = Response(statusCode, duration, header.toMap(), data)
                    val result = Result(Domain, httpResponse.code, String(data))
                    Pair(result, response)
                }
            }
        } else {
            // Both an unknown host and a failed TLS handshake count as NoConnectionError. No
            // Response is built for any IOException.
            if (error is UnknownHostException || error is SSLHandshakeException) {
                val result = Result(Domain, NoConnectionError, "NoConnectionError")
                val response = null

                Pair(result, response)
            } else if (error is SocketTimeoutException) {
                val result = Result(Domain, TimeoutError, "TimeoutError")
                val response = null

                Pair(result, response)
            } else {
                // The message is the exception text, or empty when the exception has none.
                val result = Result(Domain, UnknownError, error.localizedMessage ?: "")
                val response = null

                Pair(result, response)
            }
        }

        return Pair(result, response)
    }

    /**
     * network library의 초기화를 합니다.
     *
     * RequestQueue에 대한 객체와 uuid를 초기화 값으로 할당합니다.
     */
    fun initialize(context: Context) {
        // The queue is built only once. Later calls only reload callerDetailUuid.
        if(queue == null) {
            queue = Volley.newRequestQueue(context)
            Logger.trace(name = "Network.init")
        }

        var callerDetailUuid = context.getSharedPreferences(Domain, Context.MODE_PRIVATE)
            .get(context, "callerDetailUUID", null)

        // A missing or empty stored value is replaced by a new random UUID and saved, so
        // caller-detail stays the same across launches.
        if (callerDetailUuid == null || callerDetailUuid.isEmpty()) {
            callerDetailUuid = UUID.randomUUID().toString()
            context.getSharedPreferences(Domain, Context.MODE_PRIVATE)
                .put(context, "callerDetailUUID", callerDetailUuid)
        }

        this.callerDetailUuid = callerDetailUuid
    }

}

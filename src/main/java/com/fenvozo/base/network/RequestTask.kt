package com.fenvozo.base.network

import androidx.annotation.Keep

@Keep
class RequestTask internal constructor(
    private val request: Request
) {

    @Keep
    fun cancel() {
        // In-flight calls are looked up by request.hashCode(); otherwise the queued request is
        // cancelled.
        val call = (Network.callMap[request.hashCode()])

        when {
            call != null -> {
                call.cancel()

                Network.callMap.remove(request.hashCode())
            }

            // 대기 중인 요청 큐에서 제거
            else -> {
                Network.requestQueue.cancelAll(request)
            }
        }
    }
}

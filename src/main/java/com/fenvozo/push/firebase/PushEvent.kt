package com.fenvozo.push.firebase

import android.app.IntentService
import android.content.Intent
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

/**
 * 푸시 인텐트 서비스
 */
class PushEvent : IntentService("AcmePushEvent") {
    /**
     * 로그 태그
     */
    private val logTag = "FirebasePushEvent"

    /**
     * 인텐트를 처리한다.
     * @param intent 처리할 인텐트
     * @return 이 함수에서는 값을 반환하지 않습니다.
     */
    override fun onHandleIntent(intent: Intent?) {
        // 애플리케이션 컨텍스트를 가져온다.
        val context = applicationContext
        val type = intent?.getStringExtra("type")

        // 로깅한다.
        Logger.traceWithDefaults(
            name = "$logTag.onHandleIntent",
            data = mapOf(
                "type" to type, "pid" to intent?.getStringExtra("pid")
            )
        )

        // 타입이 null이면 동작하지 않는다.
        if (type == null) {
            return
        }

        // 이벤트 로깅
        when {
            type.equals("dismiss") -> {
                val appContext = context!!
                val pushId = intent?.getStringExtra("pid") ?: ""
                val data = JSONObject()

                data.putIgnoreException("pid", pushId)
                Log.add(appContext, LogEvent("Push.dismiss", parameters = data, isCustomAction = false), null)
            }
        }
    }
}

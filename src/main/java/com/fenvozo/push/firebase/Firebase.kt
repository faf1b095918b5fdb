package com.fenvozo.push.firebase

import app.dispatch.CallbackTask
import app.dispatch.DispatchLambda2
import app.dispatch.DispatchLambda3
import app.dispatch.LoginCallback
import app.dispatch.ReflectionLambda
import app.dispatch.RestrictFetchCallback
import android.app.Activity
import push.firebase.callbacks.FetchSettingsOrTokenCallback
import push.firebase.callbacks.LoginCallbackHandler
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.push.Provider
import com.fenvozo.push.PushSettings
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

class Firebase(context: Context) : Provider {
    @Keep
    companion object {
        @Keep
        const val Domain = "com.fenvozo.push.firebase"

        @Keep
        const val FirebaseServerError = 50101

        @Keep
        const val RequestCode = 51100

        var messageListener: ((Any) -> Unit)? = null

        /**
         * 이벤트 로그를 추가한다.
         * @param context 컨텍스트
         * @param name 이벤트 이름
         * @param result 결과
         * @param settings 푸시 설정
         */
        @JvmStatic
        fun addLog(context: Context, name: String, result: Result?, settings: PushSettings?) {
            val data = if (result == null) {
                null
            } else {
                val dataObject = JSONObject()

                dataObject.putIgnoreException("result", result.toJSONObject())

                if (settings != null) {
                    dataObject.putIgnoreException("settings", settings.toJSONObject())
                }

                dataObject
            }

            Log.add(
                context,
                LogEvent(
                    name,
                    parameters = data,
                    isCustomAction = false
                ),
                null
            )
        }

        internal fun fetchTokenInternal(listener: (Any, Any?) -> Any?) {
            ThreadHelper.runOnDefaultThread(FcmTokenFetchTask(listener))
        }
    }

    @JvmField val fetchInProgress = AtomicBoolean(false)

    /**
     * 등록 요청 처리 플래그
     */
    @JvmField val registrationInProgress = AtomicBoolean(false)

    init {
        // 초기화 완료를 관찰한다.
        @Suppress("UNCHECKED_CAST")
        InitializeObserver.observe(DispatchLambda3(6, this, context) as (Activity?) -> Unit)
    }

    /**
     * 이벤트를 남긴다.
     * @param context 컨텍스트
     * @param name 이벤트 이름
     * @param result 결과
     * @param settings 푸시 설정
     */
    fun logEvent(
        context: Context, name: String, result: Result? = null, settings: PushSettings? = null
    ) {
        addLog(context, name, result, settings)
    }

    /**
     * 동일성을 검사한다.
     * @property other 비교할 객체
     * @return 동일 여부
     */
    override fun equals(other: Any?): Boolean {
        return providerCode == (other as? Firebase)?.providerCode
    }

    /**
     * 푸시 설정을 가져온다.
     * @param context 컨텍스트
     * @param listener 푸시 설정 결과 리스너
     */
    override fun fetchPushSettings(context: Context, listener: (Any, Any?) -> Unit) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "Firebase.fetchPushSettings",
            arrayListOf(LogTag.CALL),
            mapOf("context" to context)
        )

        val callback = FetchSettingsOrTokenCallback(this, context, listener, 0)

        ThreadHelper.runOnDefaultThread(
            ReflectionLambda(9, callback)
        )
    }

    /**
     * 토큰을 가져온다.
     * @param context 컨텍스트
     * @param listener 토큰 결과 리스너
     */
    override fun fetchToken(context: Context, listener: (Any, Any?) -> Unit) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "Firebase.fetchToken",
            arrayListOf(LogTag.CALL),
            mapOf("context" to context)
        )

        fetchTokenInternal(
            FetchSettingsOrTokenCallback(this, context, listener, 1)
        )
    }

    /**
     * 프로바이더 코드
     */
    override val providerCode: String
        @Keep get() = "firebase"

    /**
     * 인텐트를 처리한다.
     * @param context 인텐트를 처리하기 위한 Context 객체
     * @param intent 처리할 인텐트
     * @return 이 함수에서는 값을 반환하지 않습니다.
     */
    override fun handleIntent(context: Context, intent: Intent?) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "Firebase.handleIntent",
            arrayListOf(LogTag.CALL),
            mapOf(
                "context" to context,
                "intent" to intent
            )
        )

        // pid extra가 있으면 클릭 로그를 남긴다.
        val pushId = intent?.getStringExtra("pid")

        if (pushId != null) {
            val data = JSONObject()

            data.putIgnoreException("pid", pushId)
            Log.add(
                context,
                LogEvent("Push.click", parameters = data, isCustomAction = false),
                null
            )

            // 게이트웨이 주소와 pid로 토큰 조회 후 처리한다.
            val baseUrl = Constants.get("gateway_url", "https://gateway.example")
            fetchTokenInternal(LoginCallback(this, baseUrl, pushId, 1))

            // 딥링크가 있으면 딥링크를 실행한다.
            val deeplink = intent?.getStringExtra("L")

            if (deeplink != null) {
                val uri = Uri.parse(deeplink)
                val newIntent = Intent(Intent.ACTION_VIEW, uri)

                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try {
                    context.startActivity(newIntent)
                } catch (e: ActivityNotFoundException) {
                    Logger.traceWithDefaults(
                        LogLevel.ERROR,
                        "Firebase.handleIntent",
                        exception = e
                    )
                }
            }
        }
    }

    /**
     * 해시 코드를 반환한다.
     * @return 해시 코드
     */
    override fun hashCode(): Int {
        return providerCode.hashCode()
    }

    /**
     * 푸시 등록
     * @param context 컨텍스트
     * @param token 푸시 토큰
     * @param listener 결과 리스너
     */
    override fun registerPush(context: Context, token: String, listener: (Any) -> Unit) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "Firebase.registerPush",
            arrayListOf(LogTag.CALL),
            mapOf(
                "context" to context,
                "token" to token
            )
        )

        val callback = RestrictFetchCallback(this, context, listener, 1)

        ThreadHelper.runOnDefaultThread(CallbackTask(token, context, this, callback, 1))
    }

    /**
     * 메시지 리스너 설정
     * @param context 컨텍스트
     * @param listener 메시지 조회 리스너
     */
    override fun setMessageListener(context: Context, listener: (Any) -> Unit) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "Firebase.setMessageListener",
            data = mapOf("context" to context)
        )

        Firebase.messageListener = listener

        logEvent(context, "Push.setMessageListener")
    }

    /**
     * 푸시 설정을 변경한다.
     * @param context 컨텍스트
     * @param settings 푸시 설정
     * @param listener 푸시 설정 결과 리스너
     */
    override fun updatePushSettings(
        context: Context,
        settings: PushSettings,
        listener: (Any, Any?) -> Unit
    ) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "Firebase.updatePushSettings",
            arrayListOf(LogTag.CALL),
            mapOf(
                "context" to context,
                "settings" to settings.toJSONObject()
            )
        )

        val callback = LoginCallbackHandler(this, context, settings, listener, 0)

        ThreadHelper.runOnDefaultThread(
            DispatchLambda2(10, settings, callback)
        )
    }
}

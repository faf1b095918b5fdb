/*
 * Exposes a JavaScript bridge for the email auth WebView. Page scripts call invoke with an action
 * name, a JSON argument string and a callback id. Each call is logged and then handed to
 * EmailJsBridgeAction on the UI thread. The internal helpers build JSONObject answers from auth
 * providers, SDK values, device data and the game profile. makeJavascriptCallback turns a result
 * into a javascript: URL that calls StoveJSBridge.callback, and the isLink flag, fixed at
 * construction, switches off the guest and StoveApp login options.
 */
package com.fenvozo.auth.ui.email

import android.app.Activity
import android.content.Context
import android.os.Build
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.fenvozo.auth.Auth
import com.fenvozo.auth.SdkInfo
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import org.json.JSONException
import org.json.JSONObject

/**
 * The type of the listener: a function of two strings, the second nullable, that may return any
 * value.
 */
typealias InvokeFunc = (String, String?) -> Any?

class JavaScriptInterface(
    internal val activity: Activity,

    /**
     * 계정 연동 여부
     */
    val isLink: Boolean = false,

    val listener: InvokeFunc
) {
    @Keep
    companion object {
        @Keep
        const val INTERFACE_NAME = "_StoveJSBridge"

        @Keep
        const val ACTION_ADDITIONAL_LOGIN_OPTIONS = "additionalLoginOptions"
        @Keep
        const val ACTION_CLOSE_COMMUNITY = "closeCommunity"
        @Keep
        const val ACTION_CLOSE_WEB_VIEW = "closeWebview"
        @Keep
        const val ACTION_GET_ALL_STOVE_VALUE = "getAllStoveValue"
        @Keep
        const val ACTION_GET_DEVICE_INFO = "getDeviceInfo"
        @Keep
        const val ACTION_GET_STOVE_VALUE = "getStoveValue"
        @Keep
        const val ACTION_SEND_RESULT_TERMS_INFO = "sendResultTermsInfo"
        @Keep
        const val ACTION_ADD_LOG_EVENT = "addLogEvent"
        @Keep
        const val ACTION_SET_DEVICE_VERIFIED = "setDeviceVerified"
        @Keep
        const val ACTION_CAPTCHA_VALIDATED = "captchaValidated"
        @Keep
        const val ACTION_GET_VALUE = "getValue"
        @Keep
        const val ACTION_GET_VERSION = "getVersion"

        const val ACTION_SENDING_DATA_TO_CLIENT = "sendingDataToClient"
        const val RECEIVED_DATA = "receivedData"
        const val PARAMS_KEY_TRANSFER_X_ACCOUNT = "transferXAccount"
        const val PARAMS_VALUE_SUCCESS = "success"

        /**
         * Only result is escaped for a single-quoted JS literal, while error is placed into the
         * script unquoted. Example: a result of a'b becomes 'a\'b', and a null callbackId or
         * result shows up as the text null inside quotes.
         */
        fun makeJavascriptCallback(callbackId: String?, result: String?, error: String?): String {
            // JS 문자열 리터럴 안에 들어가므로 이스케이프한다
            val escapedResult = result?.replace("\\", "\\\\")?.replace("'", "\\'")
                ?.replace("\n", "\\n")?.replace("\r", "\\r")
            return "javascript:StoveJSBridge.callback('${callbackId}', $error, '${escapedResult}')"
        }

        /**
         * JSON 문자열에서 key-value
         */
        fun getDataMap(args: String): Map<String, String> = try {
            // Every value is converted with toString, so {"n":1,"o":{"a":2}} gives n to "1" and o
            // to its JSON text. Input that does not parse has its stack trace printed and yields
            // an empty map.
            JSONObject(args).run {
                keys().asSequence().associateWith { key -> get(key).toString() }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            emptyMap()
        }
    }

    internal fun getAdditionalLoginOptions(): JSONObject {
        // StoveApp login needs a provider whose providerType is 100 and the app installed on the
        // device. Guest login needs a provider whose providerType is 0.
        val stoveAppLoginAvailable = AuthUI.getProviders().any { it.providerType == 100 } &&
            StoveAppProvider.isInstalled(activity)
        val guestLoginAvailable = AuthUI.getProviders().any { it.providerType == 0 }
        // In link mode both flags are false, whatever providers are configured.
        val guestLoginEnabled = !isLink && guestLoginAvailable
        val stoveAppLoginEnabled = !isLink && stoveAppLoginAvailable
        val result = JSONObject()
        result.putIgnoreException("guestLoginEnabled", guestLoginEnabled)
        result.putIgnoreException("stoveAppLoginEnabled", stoveAppLoginEnabled)
        return result
    }

    internal fun getAllStoveValueInternal(context: Context): JSONObject? = SdkInfo.getAllValue(context)

    internal fun getDeviceInfo(): JSONObject {
        val result = JSONObject()
        result.putIgnoreException("market_game_id", Constants.get("market_game_id", ""))
        val deviceInfo = JSONObject()
        deviceInfo.putIgnoreException("device_id", Utils.getDeviceId(activity))
        deviceInfo.putIgnoreException("os_name", "android")
        // The adid is copied out of the device info that CommonLog builds.
        deviceInfo.putIgnoreException("adid", CommonLog.makeDeviceInfo().optString("adid"))
        deviceInfo.putIgnoreException("runningPlatformType", Utils.getRunningPlatformType(activity))
        deviceInfo.putIgnoreException("device_name", Build.MODEL)
        result.putIgnoreException("device_info", deviceInfo)
        return result
    }

    internal fun getStoveValueInternal(context: Context, key: String?): JSONObject? = SdkInfo.getValue(context, key)

    internal fun getValueInternal(args: String?): JSONObject {
        val result = JSONObject()
        return try {
            // Null args are parsed as an empty object, so getString below throws and the reply is
            // 39002.
            val params = JSONObject(args ?: "{}")
            val key = params.getString("key")
            // 게임 프로필 속성에서 key 값을 찾고, 없으면 default 값을 사용한다
            val properties = Auth.getAccessToken()?.user?.gameProfile?.properties ?: JSONObject()
            // Example: params {"key":"lv","default":1} with no lv property, or no access token,
            // gives return_code 0, key lv and value 1. Without a default, opt returns null and the
            // reply is 39403.
            val value = if (!properties.has(key)) params.opt("default") else properties.get(key)
            if (value == null) {
                result.put("return_code", 39403)
                result.put("return_message", "Not Exist Key")
            } else {
                result.put("return_code", 0)
                result.put("return_message", "Success")
                result.put("key", key)
                result.put("value", value)
            }
        } catch (e: JSONException) {
            // Malformed JSON or a missing key field ends here, and the reply holds only the code
            // and message.
            result.put("return_code", 39002)
            result.put("return_message", "Invalid Params")
        }
    }

    internal fun getVersion(): JSONObject {
        val result = JSONObject()
        // The reported SDK version is a fixed literal in this method.
        result.putIgnoreException("SDK-Version", "2.9.0")
        return result
    }

    // WebView runs bridge methods off the main thread. The action is therefore posted to the UI
    // thread, and this method returns without waiting for it.
    @JavascriptInterface
    @Keep
    operator fun invoke(
        action: String,
        args: String?,
        callbackId: String?
    ) {
        Logger.trace(
            name = "AuthUI.Email.JavaScriptInterface.$action",
            tags = listOf(LogTag.WEBVIEW),
            data = mapOf("action" to action, "parameter" to args, "callback_id" to callbackId)
        )
        ThreadHelper.runOnUiThread(EmailJsBridgeAction(action, this@JavaScriptInterface, args, callbackId))
    }
}

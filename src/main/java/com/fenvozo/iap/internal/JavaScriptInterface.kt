/*
 * Bridges a WebView page to the purchase code: invoke receives an action name, raw arguments and a
 * callback id from page script, traces them and hands them, with this object, to
 * JavaScriptDispatchAction on the UI thread. The other methods build JSON replies from Constants,
 * device utilities, SdkInfo and the signed-in user's profile, and makeJavascriptCallback wraps a
 * reply in a javascript: URL.
 */
package com.fenvozo.iap.internal

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.fenvozo.auth.Auth
import com.fenvozo.auth.SdkInfo
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import org.json.JSONException
import org.json.JSONObject

@Keep
internal class JavaScriptInterface(
    @JvmField val context: Context,
    val listener: Function3<in String, in String, in String, *>
) {

    @Keep
    companion object {
        @Keep
        const val AddLogEvent = "addLogEvent"
        @Keep
        const val CustomerSupport = "customerSupport"
        @Keep
        const val CloseWebView = "closeWebview"
        @Keep
        const val GetProducts = "getProducts"
        @Keep
        const val GetDeviceInfo = "getDeviceInfo"
        @Keep
        const val GetVoidedPurchases = "getVoidedPurchases"
        @Keep
        const val GetVersion = "getVersion"
        @Keep
        const val GetStoveValue = "getStoveValue"
        @Keep
        const val GetAllStoveValue = "getAllStoveValue"
        @Keep
        const val StartPurchase = "startPurchase"
        @Keep
        const val GetValue = "getValue"
        /**
         * Script-visible name of this bridge, distinct from StoveJSBridge, the page object that
         * callbacks call.
         */
        @Keep
        const val InterfaceName = "_StoveJSBridge"

        /**
         * Error is inserted unquoted, so it must already be a JavaScript expression; id and result
         * become string literals, a null result as "". E.g. id "7", error null, result ok gives
         * javascript:StoveJSBridge.callback("7", null, "ok").
         */
        @Keep
        fun makeJavascriptCallback(callbackId: String?, result: String?, error: String?): String {
            return "javascript:StoveJSBridge.callback(${JSONObject.quote(callbackId.toString())}, $error, ${JSONObject.quote(result)})"
        }
    }

    @JavascriptInterface
    @Keep
    fun invoke(action: String, args: String?, callbackId: String?) {
        Logger.trace(
            tags = listOf(LogTag.WEBVIEW),
            name = "IAP.JavaScriptInterface.$action",
            data = mapOf(
                "action" to action,
                "parameter" to args,
                "callback_id" to callbackId
            )
        )

        ThreadHelper.runOnUiThread(
            JavaScriptDispatchAction(
                action,
                this,
                args,
                callbackId
            )
        )
    }

    fun getDeviceInfo(): JSONObject {
        return JSONObject().apply {
            putIgnoreException("market_game_id", Constants.get("market_game_id", ""))
            putIgnoreException("device_info", JSONObject().apply {
                putIgnoreException("device_id", Utils.getDeviceId(context))
                putIgnoreException("os_name", "android")
                // Empty when the common device info has no adid.
                putIgnoreException("adid", CommonLog.makeDeviceInfo().optString("adid"))
                putIgnoreException("runningPlatformType", Utils.getRunningPlatformType(context))
            })
        }
    }

    fun getVersion(): JSONObject {
        return JSONObject().apply {
            putIgnoreException("SDK-Version", "2.9.0")
        }
    }

    /**
     * Uses the context argument, not the context field.
     */
    fun getStoveValueInternal(context: Context, key: String?): JSONObject? {
        return SdkInfo.getValue(context, key)
    }

    fun getAllStoveValueInternal(context: Context): JSONObject? {
        return SdkInfo.getAllValue(context)
    }

    fun getValueInternal(params: String?): JSONObject {
        val result = JSONObject()

        try {
            // Null params become an empty object, which lacks "key" and, like malformed JSON,
            // reaches Invalid Params. Without an access token the properties are empty, so only
            // the default answers: {"key":"level","default":1} gives code 0 and value 1.
            val obj = JSONObject(params ?: "{}")
            val key = obj.getString("key")
            val properties = Auth.getAccessToken()?.user?.gameProfile?.properties ?: JSONObject()

            // Falls back to the caller's "default" when the profile lacks the key
            val value = if (!properties.has(key)) obj.opt("default") else properties.get(key)
            // A property stored as JSON null counts as present and returns code 0; only a missing
            // key without a default lands here.
            if (value == null) {
                return result.apply {
                    put("return_code", 39403)
                    put("return_message", "Not Exist Key")
                }
            } else {
                return result.apply {
                    put("return_code", 0)
                    put("return_message", "Success")
                    put("key", key)
                    put("value", value)
                }
            }
        } catch (e: JSONException) {
            return result.apply {
                put("return_code", 39002)
                put("return_message", "Invalid Params")
            }
        }
    }
}

/*
 * Dispatches action names sent from a web page in the withdrawal screen. Value and info requests
 * load the supplied param back into the WebView. The two close actions pop the WithdrawalFragment
 * and report success, and addLogEvent forwards a named event. Unknown actions are ignored.
 */
package com.fenvozo.auth.ui

import android.webkit.WebView
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class WebViewBridgeHandler(private val fragment: WithdrawalFragment,
                                    private val webView: WebView?) : Function2<String, String?, Unit> {

    override fun invoke(action: String, param: String?) {
        when {
            action == "getAllStoveValue" ||
                    action == "getStoveValue" ||
                    action == "getDeviceInfo" ||
                    action == "getVersion" ||
                    action == "getValue" -> {
                // Nothing happens if the WebView is absent or no param was sent. Otherwise the
                // param is used directly as the URL to load.
                if (webView != null && param != null) {
                    webView.loadUrl(param)
                }
            }
            action == "closeCommunity" ||
                    action == "closeWebview" -> {
                fragment.popBackStack()
                val accessToken = AuthUI.Withdrawal
                // The fragment is popped first, and then the success result is sent with
                // AuthUI.Withdrawal as its userInfo.
                fragment.listener?.invoke(Result.successResult.copy(userInfo = accessToken))
                return
            }
            action == "addLogEvent" -> {
                val json = param ?: return
                val jsonObject = JSONObject(json)
                val logEvent = jsonObject.optString("event_name")
                // A missing action_param becomes an empty object, so logEvent always receives a
                // parameter object.
                val logParameter = jsonObject.optJSONObject("action_param") ?: JSONObject()
                fragment.logEvent(logEvent, logParameter)
            }
        }
    }
}

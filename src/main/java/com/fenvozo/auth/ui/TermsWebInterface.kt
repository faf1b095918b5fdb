/*
 * Dispatches messages from the terms-of-service web page by name, acting on the given fragment and
 * web view. Value requests are answered by loading the supplied string into the web view. The
 * terms-result and close messages end the screen and report to the fragment's listener. Log
 * messages go to the fragment's event logging, and unknown names are ignored.
 */
package com.fenvozo.auth.ui

import android.webkit.WebView
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment
import com.fenvozo.base.result.Result
import org.json.JSONArray
import org.json.JSONObject

internal class TermsWebInterface(
    private val fragment: TermsOfServiceFragment,
    val webView: WebView?
) : (String, String?) -> Unit {
    override fun invoke(jsName: String, jsonStr: String?) {
        when (jsName) {
            "getAllStoveValue",
            "getStoveValue",
            "getDeviceInfo",
            "getVersion",
            "getValue" -> {
                // For these names jsonStr is loaded as a URL, and nothing happens when either the
                // web view or the string is null.
                if (webView != null && jsonStr != null) {
                    webView.loadUrl(jsonStr)
                }
            }
            "sendResultTermsInfo" -> {
                if (jsonStr != null) {
                    // JSONObject throws on malformed text, so a bad payload stops here before the
                    // screen is popped.
                    val jsonObj = JSONObject(jsonStr)
                    // Missing keys read as empty and are left out of resultMap below; a payload
                    // with only birth and terms yields a map holding just birth.
                    val emailVerifySyncToken = jsonObj.optString("email_verify_token")
                    val userBirthDay = jsonObj.optString("birth")
                    val countryForTerms = jsonObj.optString("nation")
                    // A missing or non-array terms field is parsed by the fragment as an empty
                    // array.
                    val jsonArray = jsonObj.optJSONArray("terms")
                        ?: JSONArray()
                    val termsDataList = fragment.parseTermsOfServiceDataList(jsonArray)
                    val resultMap = emptyMap<String, String>().toMutableMap()
                    if (userBirthDay.isNotEmpty()) {
                        resultMap["birth"] = userBirthDay
                    }
                    if (countryForTerms.isNotEmpty()) {
                        resultMap["nation"] = countryForTerms
                    }
                    if (emailVerifySyncToken.isNotEmpty()) {
                        resultMap["email_verify_token"] = emailVerifySyncToken
                    }
                    // The screen is popped first, so the success result carrying the user-info map
                    // and parsed terms is delivered after it is gone.
                    fragment.popBackStack()
                    fragment.listener?.invoke(
                        Result.successResult.copy(userInfo = resultMap),
                        termsDataList
                    )
                }
            }
            "closeWebview" -> {
                // Closing reports the canceled result with an empty terms list, whether or not a
                // payload was sent.
                fragment.popBackStack()
                fragment.listener?.invoke(
                    Result.canceledResult,
                    emptyList()
                )
            }
            "addLogEvent" -> {
                if (jsonStr != null) {
                    // Malformed JSON throws here as well, and a missing action_param is replaced
                    // with an empty object so logEvent always gets a parameter object.
                    val jsonObj = JSONObject(jsonStr)
                    val eventName = jsonObj.optString("event_name")
                    val param = jsonObj.optJSONObject("action_param")
                        ?: JSONObject()
                    fragment.logEvent(eventName, param)
                }
            }

            else -> {}
        }
    }
}

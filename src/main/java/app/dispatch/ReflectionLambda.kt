/*
 * Runs one of six bodies chosen by caseIndex against a single captured value, and any other index
 * throws IllegalArgumentException naming that index. Two cases send requests through
 * Network.performRequest wrapped in ApiCallbackHandler layers, and the others report results or
 * update views and resources. Each case casts captured to the type it needs, so a mismatched pair
 * fails with a ClassCastException.
 */
package app.dispatch

import android.content.res.Resources
import android.view.View
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.view.ViewActivity
import com.fenvozo.view.ViewInitializer
import com.fenvozo.view.ViewUI
import app.webview.MapClearAction
import push.firebase.callbacks.FetchSettingsOrTokenCallback
import java.util.Locale
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Zero-argument lambda whose body is chosen by [caseIndex]; [captured] is the value the chosen body works on.
 */
class ReflectionLambda(val caseIndex: Int, val captured: Any?) :
    Lambda<Any?>(0),
    Function0<Any?> {

    override fun invoke(): Any? {
        when (caseIndex) {
            // Reports an InvalidProduct result with an empty list to the captured callback
            // straight away.
            0 -> {
                (captured as GoogleFetchCallback).invoke(
                    Result("com.fenvozo.iap", 40004, "InvalidProduct"),
                    emptyList<Any?>(),
                )
                return Unit
            }

            9 -> {
                val serverUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
                val token = Auth.getAccessToken()?.token ?: ""
                captured as FetchSettingsOrTokenCallback
                // The captured callback is wrapped in two ApiCallbackHandler layers; the outer one
                // goes to performRequest.
                val callback = ApiCallbackHandler(8, captured)
                val serviceId = Constants.get("service_id", "")
                val viewAreaId = Constants.get("viewarea_id", "")
                val builder = StringBuilder()
                    .append(serverUrl)
                    .append("/stove-terms/v3.0/agree/select?service_id=")
                    .append(serviceId)
                    .append("&nation=")
                val language = Locale.getDefault().language
                var country = Locale.getDefault().country
                // A three-digit region code, a missing language or no region falls back to the configured nation.
                if (Regex("[0-9]{3}").findAll(country).count() > 0) {
                    country = Constants.get("nation", "KR")
                } else if (language == null || country.isEmpty()) {
                    country = Constants.get("nation", "KR")
                }
                val url = builder.append(country).append("&viewarea_id=").append(viewAreaId).toString()
                val headers = LinkedHashMap<String, String>()
                if (token.length > 0) {
                    headers["authorization"] = "bearer " + token
                }
                // Sends an empty byte array as the body of the GET request; the authorization
                // header is added only when a token exists.
                val request = Request(url, HttpMethod.GET, ByteArray(0), "application/json", headers)
                    .setModule("PushFirebase")
                    .setVersion("2.9.0")
                Network.performRequest(request, false, ApiCallbackHandler(4, callback))
                return Unit
            }

            10 -> {
                captured as ViewActivity
                val context = captured.applicationContext
                // Reports success using the application context and the activity's history and
                // exposure log.
                ViewUI.reportViewResult(context, Result.successResult, emptyMap<Any?, Any?>(), captured.history, captured.exposureLog)
                return Unit
            }

            11 -> {
                captured as View
                captured.setBackgroundResource(2131165563)
                val context = captured.context
                // A localized string already in the ViewUI resource map takes precedence over the app's string
                // resource.
                var description: Any? = ViewUI.getViewUIResourceMap()["stove_view_close_button"]
                if (description == null) {
                    description = try {
                        context.resources.getString(
                            context.resources.getIdentifier("stove_view_close_button", "string", context.packageName)
                        )
                    } catch (e: Resources.NotFoundException) {
                        ""
                    }
                }
                // Throws if the map held a value that is not a String; a missing string resource
                // leaves the description empty.
                captured.contentDescription = description as String
                return Unit
            }

            12 -> {
                // Skipped unless the constant is set, and it defaults to false; a null initializer
                // context throws at the !!.
                if (Constants.get("enable_loading_resources", false)) {
                    val context = (captured as ViewInitializer).context!!
                    com.fenvozo.base.resources.Resources().update(
                        context,
                        "View",
                        "2.9.0",
                        Localization.getLanguageString(context),
                        MapClearAction.clearMapAction as (Result) -> Unit,
                    )
                }
                return Unit
            }

            13 -> {
                val token = Auth.getAccessToken()?.token ?: ""
                val gatewayUrl = Constants.get("gateway_url", "")
                val body = JSONObject()
                // With no token the body still carries "access_token" as an empty string; an unset
                // gateway_url leaves only the path.
                body.put("access_token", token)
                captured as LoginCallback
                val callback = ApiCallbackHandler(18, captured)
                val url = gatewayUrl + "/sim/auth/sso/key"
                val request = Request(
                    url,
                    HttpMethod.POST,
                    body.toString().toByteArray(Charsets.UTF_8),
                    "application/json",
                ).setModule("View").setVersion("2.9.0")
                Network.performRequest(request, false, ApiCallbackHandler(13, callback))
                return Unit
            }

            else -> throw IllegalArgumentException("kind " + caseIndex)
        }
    }
}

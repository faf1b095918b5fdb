package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import push.firebase.callbacks.NoOpResultCallback
import app.webview.DeferredViewAction
import app.webview.ViewAuthCallback
import app.webview.ViewUiCallback
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.google.Google
import com.fenvozo.iap.internal.Gateway
import com.fenvozo.member.auth.AccessToken
import com.fenvozo.member.auth.Auth
import com.fenvozo.member.auth.LoginHistory
import com.fenvozo.member.auth.Provider
import com.fenvozo.member.auth.User
import com.fenvozo.view.View
import com.fenvozo.view.ViewRequest
import java.util.LinkedHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.internal.Lambda

/** Two-argument callback shared by several flows; [kind] selects which one runs. */
@Suppress("UNCHECKED_CAST")
class LoginCallback : Lambda<Unit>, Function2<Any?, Any?, Unit> {
    /**
     * Fixed to 9, 11, 2 or 7 by the typed constructors and taken from the caller by the two
     * generic ones. Any value other than 0 to 11 falls through to the final branch, which parses a
     * store product list.
     */
    val kind: Int
    /**
     * The meaning of first, second and third depends on kind. For example, kind 7 holds a
     * Provider, an Activity and a handler, while kind 1 holds an unused value, a server URL and a
     * payload string. invoke casts them without checking, so a mismatched constructor fails with
     * ClassCastException only when the callback runs.
     */
    val first: Any?
    val third: Any?
    val second: Any?

    constructor(activity: Activity, serializable: Any?, value: Any?, kind: Int) : super(2) {
        this.kind = kind
        first = serializable
        second = activity
        third = value
    }

    /**
     * Binds the token-refresh branch (kind 9). The given token is updated in place once the
     * refresh succeeds.
     */
    constructor(token: AccessToken, context: Context, callback: (Result) -> Unit) : super(2) {
        kind = 9
        first = token
        second = context
        third = callback
    }

    /**
     * Binds kind 11, which hands the refreshed user JSON to the user's authHelper.
     */
    constructor(user: User, context: Context, callback: (Result) -> Unit) : super(2) {
        kind = 11
        first = user
        second = context
        third = callback
    }

    /**
     * Positional form for kinds whose second value is not an Activity. Examples are kind 1 (server
     * URL), kind 3 (an Int passed to View.logPopupResult) and kind 5 (Context).
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : super(2) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Binds kind 2, which opens the token-exchange page in an external viewer.
     */
    constructor(callback: ViewAuthCallback, redirectUrl: String, activity: Activity) : super(2) {
        kind = 2
        first = callback
        third = redirectUrl
        second = activity
    }

    /**
     * Binds kind 7. The provider goes to first and the handler to third, matching the casts in
     * that branch.
     */
    constructor(activity: Activity, callback: com.fenvozo.member.auth.LoginResultHandler2, provider: Provider) : super(2) {
        kind = 7
        first = provider
        third = callback
        second = activity
    }

    /**
     * Every branch casts p1 to Result, and the type of p2 depends on kind. Nothing is returned;
     * outcomes are reported only through the callbacks held in the fields.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val result = p1 as Result
                val jSONArray = p2 as JSONArray
                if (result.isSuccessful) {
                    // A successful call with an empty array reports success at once, on the
                    // calling thread. Only a non-empty array schedules the ApiTask on the UI
                    // thread.
                    if (jSONArray.length() == 0) {
                        (first as (Result) -> Unit).invoke(Result.successResult)
                        return
                    }
                    ThreadHelper.runOnUiThread(ApiTask(second as Activity, first as (Result) -> Unit, third as Google))
                    return
                }
                (first as (Result) -> Unit).invoke(result)
            }
            // Kind 1 reports a push notification as read. Failures are logged but otherwise
            // dropped.
            1 -> {
                val result = p1 as Result
                val token = p2 as String?
                Logger.traceWithDefaults(Logger, LogLevel.INFO, "Firebase.handleIntent", arrayListOf(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "token" to token), null, 16)
                if (result.isSuccessful) {
                    val serverUrl = second as String
                    // Payload is "schedule:game:world:country:language"
                    val list = (third as String).split(":")
                    // The payload must split into exactly five parts: "a:b:c:d:e" fills all five
                    // fields. Four or six parts, including a part that itself contains a colon,
                    // send nothing.
                    if (list.size == 5) {
                        val jSONObject = JSONObject()
                        try {
                            jSONObject.put("schedule_id", list[0])
                            jSONObject.put("market_game_id", list[1])
                            jSONObject.put("world_id", list[2])
                            jSONObject.put("country", list[3])
                            jSONObject.put("language", list[4])
                            // A missing token is sent as an empty string rather than omitted.
                            jSONObject.put("push_token", token ?: "")
                        } catch (unused: JSONException) {
                            // If building the body fails, no request is sent and no error is
                            // reported.
                            return
                        }
                        // Fire-and-forget: the response goes to a no-op callback, so server errors
                        // are never seen.
                        Network.performRequest(Request("$serverUrl/mobile-push/v1.0/notifications/read", HttpMethod.PUT, jSONObject.toString().toByteArray(), "application/json").setModule("PushFirebase").setVersion("2.9.0"), false, NoOpResultCallback.INSTANCE as (Result, Response?) -> Unit)
                    }
                }
            }
            // Kind 2 turns a successful state into a browser token-exchange request. A failed
            // result is passed through unchanged, and an empty or null state becomes canceled.
            2 -> {
                val result = p1 as Result
                val state = p2 as String?
                if (!result.isSuccessful) {
                    (first as ViewAuthCallback).invoke(result)
                } else if (state != null && state.isNotEmpty()) {
                    // Encoding state and redirect URL keeps characters such as & or = inside them
                    // from splitting the query.
                    val encode = Uri.encode(state)
                    val encode2 = Uri.encode(third as String)
                    // Both defaults are read under the same key, so a configured
                    // accounts_gateway_url overrides the regional choice; the region only picks
                    // the fallback.
                    val value = Constants.get("service_region", "global")
                    val urlString = (if ("vn" == value) Constants.get("accounts_gateway_url", "https://accounts-vn.gateway.example") else Constants.get("accounts_gateway_url", "https://accounts.gateway.example")) + "/auth/token-exchange?state=" + encode + "&redirect_url=" + encode2
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(urlString))
                    try {
                        // If no app can handle the VIEW intent, the caller gets canceled instead
                        // of an ActivityNotFoundException. Success means the viewer was started,
                        // not that the exchange finished.
                        if (intent.resolveActivity((second as Activity).packageManager) == null) {
                            (first as ViewAuthCallback).invoke(Result.canceledResult)
                        } else {
                            (second as Activity).startActivity(intent)
                            (first as ViewAuthCallback).invoke(Result.successResult)
                        }
                    } catch (unused2: Exception) {
                        (first as ViewAuthCallback).invoke(Result.canceledResult)
                    }
                } else {
                    (first as ViewAuthCallback).invoke(Result.canceledResult)
                }
            }
            // Kind 3 logs a popup fetch, records it via View.logPopupResult, then delivers result
            // and list on the UI thread.
            3 -> {
                val result = p1 as Result
                val viewRequests = p2 as List<ViewRequest>
                Logger.traceWithDefaults(Logger, LogLevel.INFO, "View.fetchPopup", arrayListOf(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "view_request_list" to JSONArray(viewRequests.map { it.toJSONObject() })), null, 16)
                View.logPopupResult(first as Context, "View.fetchPopup", second as Int?, result)
                ThreadHelper.runOnUiThread(ResultListReporter(third as Function2<*, *, *>, result, viewRequests, 2) as () -> Unit)
            }
            // Kind 4 moves the popup list off the calling thread into a DeferredViewAction on the
            // default thread.
            4 -> {
                val result = p1 as Result
                val viewRequestList = p2 as List<*>
                ThreadHelper.runOnDefaultThread(DeferredViewAction(0, first as ViewUiCallback, result, second as Activity, third as Int?, viewRequestList) as () -> Unit)
            }
            // Kind 5 records the attempt in the login history before logging it, then reports
            // result and token to the Function2 in third on the UI thread.
            5 -> {
                val result = p1 as Result
                val token = p2 as AccessToken?
                (first as LoginHistory).addLogEvent(second as Context, result)
                Logger.traceWithDefaults(Logger, LogLevel.INFO, (first as LoginHistory).tag + ".login", arrayListOf(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "access_token" to token?.toJSONObject()), null, 16)
                ThreadHelper.runOnUiThread(ApiTask(third as Function2<*, *, *>, result, token, 14))
            }
            // Kind 6 receives the outcome of Auth.requestProviderLogin started by kind 7. On
            // success the token is stored before the handler runs, so the handler can already read
            // it through Auth; a null token there throws.
            6 -> {
                val result = p1 as Result
                val token = p2 as AccessToken?
                if (result.isSuccessful) {
                    Auth.setAccessToken((second as Activity).applicationContext, token!!)
                    (first as com.fenvozo.member.auth.LoginResultHandler2).invoke(result, token, third as String?)
                    return
                }
                (first as com.fenvozo.member.auth.LoginResultHandler2).invoke(result, null as AccessToken?, third as String?)
            }
            7 -> {
                val result = p1 as Result
                val providerLoginMap = p2 as Map<String, Any>
                val loginEnvironment = providerLoginMap["loginEnvironment"] as String?
                val provider = first as Provider
                // The captcha token is dropped after every attempt, whatever the result. It is
                // removed by replacing the map with an edited copy, which also works when the
                // original map is read-only.
                if (provider.map["Captcha-Token"] != null) {
                    val mutableMap = provider.map.toMutableMap()
                    mutableMap.remove("Captcha-Token")
                    provider.map = mutableMap
                }
                // Provider types 0, 1, 16 and 100 are not traced here.
                if (!listOf(0, 1, 16, 100).contains(provider.providerType)) {
                    Logger.traceWithDefaults(Logger, null as LogLevel?, "Provider.login", arrayListOf("callback"), mapOf("provider_code" to provider.providerCode, "provider_result" to result.toJSONObject(), "provider_login_map" to providerLoginMap), null, 17)
                }
                val loginCallback = third as com.fenvozo.member.auth.LoginResultHandler2
                if (!result.isSuccessful) {
                    loginCallback.invoke(result, null as AccessToken?, loginEnvironment)
                } else {
                    val activity = second as Activity
                    // Only provider types 1 and 101 may supply a ready token in the map. Every
                    // other case goes through Auth.requestProviderLogin, whose result is handled by kind 6.
                    if (providerLoginMap.containsKey("access_token_result") && (provider.providerType == 1 || provider.providerType == 101)) {
                        // The stored token result is a JSON string. When it has an account_info
                        // object it is converted with convertAccountInfo, otherwise with
                        // convertTokenResponse.
                        val tokenJson = JSONObject(providerLoginMap["access_token_result"]!! as String)
                        val accessToken = AccessToken(if (tokenJson.optJSONObject("account_info") == null) com.fenvozo.member.auth.MemberGateway.convertTokenResponse(tokenJson) else com.fenvozo.member.auth.MemberGateway.convertAccountInfo(tokenJson, emptyMap<String, Any>(), false))
                        Auth.setAccessToken(activity.applicationContext, accessToken)
                        loginCallback.invoke(Result.successResult, accessToken, loginEnvironment)
                    } else {
                        // Every other successful case becomes a server login request. Its result
                        // flows through kind 6 with the same handler and environment.
                        Auth.requestProviderLogin(activity.applicationContext, provider, providerLoginMap, false, LoginCallback(activity, loginCallback, loginEnvironment, 6))
                    }
                }
            }
            // Kind 8 stores the token only on success but calls the handler in both cases with
            // whatever token arrived.
            8 -> {
                val result = p1 as Result
                val token = p2 as AccessToken?
                if (result.isSuccessful) {
                    Auth.setAccessToken((second as Activity).applicationContext, token!!)
                }
                (first as com.fenvozo.member.auth.LoginResultHandler2).invoke(result, token, third as String?)
            }
            // Kind 9 copies the old recall token into the response before restoreFrom, so
            // restoring keeps it. The pending callback runs and the token job restarts only on
            // success; the result callback runs either way.
            9 -> {
                val result = p1 as Result
                val jsonObject = p2 as JSONObject?
                val token = first as AccessToken
                Logger.traceWithDefaults(Logger, null as LogLevel?, "MemberAccessToken.doAuthRefresh", arrayListOf(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "json_object" to jsonObject), null, 17)
                if (result.isSuccessful) {
                    jsonObject?.putIgnoreException("recall_token", token.recallToken)
                    AccessToken.restoreFrom(token, jsonObject)
                    token.pendingCallback?.invoke()
                    Auth.restartAccessTokenJob(second as Context)
                }
                (third as (Result) -> Unit).invoke(result)
            }
            // Kind 10 follows the same steps as kind 9 for the sign response.
            10 -> {
                val result = p1 as Result
                val jsonObject = p2 as JSONObject?
                val token = first as AccessToken
                Logger.traceWithDefaults(Logger, null as LogLevel?, "MemberAccessToken.doAuthSign", arrayListOf(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "json_object" to jsonObject), null, 17)
                if (result.isSuccessful) {
                    jsonObject?.putIgnoreException("recall_token", token.recallToken)
                    AccessToken.restoreFrom(token, jsonObject)
                    token.pendingCallback?.invoke()
                    Auth.restartAccessTokenJob(second as Context)
                }
                (third as (Result) -> Unit).invoke(result)
            }
            // Kind 11 reads the recall token from the current access token twice. It writes that
            // token into the response only when the JSON string and the property are both
            // non-empty and the response exists. A missing current token or a null response throws
            // on success.
            11 -> {
                val result = p1 as Result
                val jsonObject = p2 as JSONObject?
                if (result.isSuccessful) {
                    var recallToken = ""
                    val optString = Auth.getAccessToken()?.toJSONObject()?.optString("recall_token")
                    if (optString != null) {
                        recallToken = optString
                    }
                    val hasRecallToken = Auth.getAccessToken()!!.recallToken.length > 0
                    if (recallToken.length > 0 && hasRecallToken && jsonObject != null) {
                        jsonObject.putIgnoreException("recall_token", recallToken)
                    }
                    (first as User).authHelper?.invoke(jsonObject!!)
                    Auth.restartAccessTokenJob(second as Context)
                }
                (third as (Result) -> Unit).invoke(result)
            }
            else -> {
                // The final branch parses a store product list. On success it splits the list into
                // one-time and subscription maps keyed by market_product_id; otherwise it falls
                // back to Gateway.restoreProducts.
                val result = p1 as Result
                val response = p2 as Response?
                val storeKey = first as String
                val activity = second as Activity
                val callback = third as Function3<Result, Map<String, JSONObject>, Map<String, JSONObject>, Unit>
                if (result.isSuccessful) {
                    try {
                        // The body is decoded as UTF-8 JSON, and code 0 means the data array is
                        // usable.
                        val jSONObject2 = JSONObject(String(response!!.body, Charsets.UTF_8))
                        val code = jSONObject2.getInt("code")
                        val string = jSONObject2.getString("message")
                        if (code == 0) {
                            val linkedHashMap = LinkedHashMap<String, JSONObject>()
                            val linkedHashMap2 = LinkedHashMap<String, JSONObject>()
                            val jSONArray2 = jSONObject2.getJSONArray("data")
                            for (i2 in 0 until jSONArray2.length()) {
                                val jSONObject3 = jSONArray2.getJSONObject(i2)
                                val string2 = jSONObject3.getString("market_product_id")
                                // Any subscript_yn other than "N" counts as a subscription, and a
                                // missing field defaults to "N". So
                                // {"market_product_id":"p1","subscript_yn":"Y"} lands in the
                                // second map. A repeated id keeps its first position but takes the
                                // later object.
                                if (jSONObject3.optString("subscript_yn", "N") != "N") {
                                    linkedHashMap2.put(string2!!, jSONObject3)
                                } else {
                                    linkedHashMap.put(string2!!, jSONObject3)
                                }
                            }
                            // The whole response is saved before the caller sees the maps.
                            Gateway.saveStoveProducts(activity, storeKey, jSONObject2)
                            callback.invoke(result, linkedHashMap, linkedHashMap2)
                        } else {
                            // A non-zero code is turned into a server error result carrying the
                            // code and message, and product restoring takes over.
                            Gateway.restoreProducts(activity, storeKey, Result.makeServerErrorResult(code, string!!), callback)
                        }
                    } catch (e: JSONException) {
                        // A malformed body reports code -1 with two empty maps. Unlike the other
                        // failures, it does not try restoreProducts.
                        callback.invoke(Result.makeServerErrorResult(-1, e.toString()), emptyMap(), emptyMap())
                    }
                } else {
                    // A failed request goes straight to restoreProducts with the original result.
                    Gateway.restoreProducts(activity, storeKey, result, callback)
                }
            }
        }
    }
}

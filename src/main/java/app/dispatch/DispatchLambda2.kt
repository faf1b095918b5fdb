/*
 * Runs one of several no-argument actions chosen by `kind`, with `target` and `arg` cast to
 * whatever types that branch needs. The billing branches (0–4) pass billing results or purchases
 * to callbacks or to `Google`. The network branches (10, 13, 18–21) build JSON bodies and headers
 * from `Constants` and the current access token, then send them through `Network.performRequest`
 * or `MemberGateway.refreshToken` behind layered callback wrappers. Most branches return `Unit`,
 * but kind 14 returns a `SharedPreferences`. A mismatched `target` or `arg` type fails at its
 * cast, and a kind with no branch, such as 5 or 15, throws `IllegalArgumentException`.
 */
package app.dispatch

import android.content.Context
import android.view.View
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove
import com.fenvozo.base.util.Utils
import com.fenvozo.iap.google.Google
import com.fenvozo.iap.google.RepaymentActivity
import com.fenvozo.iap.internal.Ooap
import com.fenvozo.log.CommonLog
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import com.fenvozo.push.PushSettings
import com.fenvozo.view.CloseButtonImage
import com.fenvozo.view.ViewActivity
import com.fenvozo.view.ViewUI
import app.lambda.LambdaDispatcher
import app.webview.MemberActionCallback
import app.webview.NewsTermsCallback
import app.webview.ViewUtilsKt
import push.firebase.callbacks.LoginCallbackHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.Locale
import kotlin.jvm.internal.Lambda

// Groups several no-argument lambdas; [kind] selects the body that runs.
class DispatchLambda2(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * kind selects the branch; any value without its own branch throws.
     */
    override fun invoke(): Any? = when (kind) {
        // Kind 0 needs a `RepaymentActivity` target and a `JSONObject` arg; the arg reaches
        // `postOnUiThread` only as its serialized string, together with the activity's
        // `pendingPayload`.
        0 -> {
            val activity = this.target as RepaymentActivity
            RepaymentActivity.postOnUiThread(activity, activity.pendingPayload, (this.arg as JSONObject).toString())
            Unit
        }
        // Kind 1 reports success: the target must be a two-argument function, and it receives
        // `successResult` plus the copied product list.
        1 -> {
            val result = Result.successResult
            val google = this.arg as Google
            val products = google.products
            // map builds a new list, so the callback never holds the list stored in google.products.
            val copied = products.map { it.copy() }
            (this.target as Function2<Any?, Any?, Any?>).invoke(result, copied)
            Unit
        }
        // Kind 2 is the failure counterpart of kind 1: the same two-argument callback gets the
        // `Result` passed as arg and an empty list, so callers handle one shape in both cases.
        2 -> {
            val emptyProducts = emptyList<Any?>()
            (this.target as Function2<Any?, Any?, Any?>).invoke(this.arg as Result, emptyProducts)
            Unit
        }
        // Kind 3 turns a `BillingResult` target into a `Result` with code 40003 and passes it to
        // the one-argument callback in arg.
        3 -> {
            val billingResult = this.target as BillingResult
            // Both values are stored as strings; for example, response code 3 becomes "3" under
            // `responseCode`.
            val extras = mapOf(
                "responseCode" to billingResult.responseCode.toString(),
                "debugMessage" to billingResult.debugMessage,
            )
            val result = Result("com.fenvozo.iap", 40003, "InitializeError", extras)
            (this.arg as Function1<Result, Any?>).invoke(result)
            Unit
        }
        4 -> {
            // Kind 4 sends each purchase in the set to `handlePurchase` with a type chosen from
            // its developer payload and its first product id.
            val google = this.target as Google
            @Suppress("UNCHECKED_CAST")
            val purchases = this.arg as HashSet<Purchase>
            for (purchase in purchases) {
                // A purchase with no entries in products is treated as "", which never ends with
                // ".rew".
                val orderId = purchase.products.firstOrNull() ?: ""
                val developerPayload = purchase.developerPayload
                // A null or empty payload gives PC. A non-empty payload gives GP when the first
                // product ends with ".rew", ignoring case, and NO otherwise; for example, payload
                // "x" with product "gem.REW" gives GP, and with "gem" gives NO.
                val type = if (developerPayload != null && developerPayload.length != 0) {
                    if (orderId.endsWith(".rew", true)) Ooap.OoapType.GP else Ooap.OoapType.NO
                } else {
                    Ooap.OoapType.PC
                }
                google.handlePurchase(purchase, type)
            }
            Unit
        }
        // Kind 10 sends a PUT that records the push and night-push consent from the `PushSettings`
        // target; the `LoginCallbackHandler` in arg gets the outcome through two
        // `ApiCallbackHandler` layers (10, then 7).
        10 -> {
            val base = Constants.get("mega_gateway_url", "https://api.onstove.com")
            val accessToken = Auth.getAccessToken()
            val token = accessToken?.token ?: ""
            val localizable2 = ApiCallbackHandler(10, this.arg as LoginCallbackHandler)
            val mobile = this.target as PushSettings
            val requestUrl = "$base/stove-terms/v3.0/agree/select"
            val obj = JSONObject()
            obj.putIgnoreException("service_id", Constants.get("service_id", ""))
            // The language is used only to decide whether to fall back to the configured nation;
            // only the region goes into the body.
            val displayLanguage: String? = Locale.getDefault().language
            var displayCountryRaw: String? = Locale.getDefault().country
            val regex = Regex("[0-9]{3}")
            // A numeric region code, or no region at all, is replaced by the configured nation
            if (regex.findAll(displayCountryRaw!!).count() > 0) {
                // For example, a region of "419" matches three digits and is replaced by the
                // configured nation, while "US" is sent as is.
                displayCountryRaw = Constants.get("nation", "KR")
            } else if (displayLanguage == null || displayCountryRaw.isNullOrEmpty()) {
                displayCountryRaw = Constants.get("nation", "KR")
            }
            obj.putIgnoreException("nation", displayCountryRaw)
            obj.putIgnoreException("viewarea_id", Constants.get("viewarea_id", ""))
            val array = JSONArray()
            // Each consent entry is added only when its setting is non-null; with both null,
            // `select_list` is sent as an empty array.
            val enabledDay = mobile.enabledDay
            if (enabledDay != null) {
                val yn = if (enabledDay) "Y" else "N"
                val nightPushObj = JSONObject()
                nightPushObj.putIgnoreException("select_type", "PUSH")
                nightPushObj.putIgnoreException("agree_yn", yn)
                array.put(nightPushObj)
            }
            val enabledNight = mobile.enabledNight
            if (enabledNight != null) {
                val yn = if (enabledNight) "Y" else "N"
                val nightPushObj = JSONObject()
                nightPushObj.putIgnoreException("select_type", "NIGHTPUSH")
                nightPushObj.putIgnoreException("agree_yn", yn)
                array.put(nightPushObj)
            }
            obj.putIgnoreException("select_list", array)
            val requestMethod = HttpMethod.PUT
            val requestDet = obj.toString().toByteArray(Charsets.UTF_8)
            val mapObj = LinkedHashMap<String, String>()
            // With no token, the authorization header is left out instead of being sent with an
            // empty bearer value.
            if (token.length > 0) {
                mapObj["authorization"] = "bearer $token"
            }
            val request = Request(requestUrl, requestMethod, requestDet, "application/json", mapObj)
                .setModule("PushFirebase")
                .setVersion("2.9.0")
            Network.performRequest(request, false, ApiCallbackHandler(7, localizable2))
            Unit
        }
        // Kind 11 reports a successful view result using the activity's application context, its
        // `history` and its `exposureLog`; arg must be a `Map`.
        11 -> {
            val viewActivity = this.target as ViewActivity
            val application = viewActivity.applicationContext
            val result = Result.successResult
            val splitViewTypes = viewActivity.history
            val moreThanResult = viewActivity.exposureLog
            ViewUI.reportViewResult(application, result, this.arg as Map<*, *>, splitViewTypes, moreThanResult)
            Unit
        }
        // Kind 12 loads both button images on the invoking thread and posts only the view update
        // to the UI thread.
        12 -> {
            val button = this.target as CloseButtonImage
            val buttonBgBitmap = ViewUtilsKt.loadBitmap(button.normalImageUrl)
            val buttonImageBitmap = ViewUtilsKt.loadBitmap(button.pressedImageUrl)
            val view = this.arg as View
            // Both bitmaps must load. The pressed image is passed to `ApiTask` before the normal
            // one, and if either is null the view is handed to `ReflectionLambda(11, …)` instead.
            if (buttonBgBitmap != null && buttonImageBitmap != null) {
                ThreadHelper.runOnUiThread(ApiTask(view, buttonImageBitmap, buttonBgBitmap, 8))
            } else {
                ThreadHelper.runOnUiThread(ReflectionLambda(11, view))
            }
            Unit
        }
        // Kind 13 fetches event news popups with a GET. The access token is read separately for
        // each value, and each missing profile value simply drops its header.
        13 -> {
            val callback = ApiCallbackHandler(17, this.arg as NewsTermsCallback)
            val serverUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
            val token = Auth.getAccessToken()?.token ?: ""
            val world = Auth.getAccessToken()?.user?.gameProfile?.world
            val characterNumber = Auth.getAccessToken()?.user?.gameProfile?.characterNumber
            val level = Auth.getAccessToken()?.user?.gameProfile?.properties?.optString("level", "") ?: ""
            val headers = HashMap<String, String>()
            // Unlike kind 10, this header is always set, even when no token is present.
            headers["Authorization"] = "bearer $token"
            val context = this.target as Context
            headers["Accept-Language"] = Localization.getLanguageString(context)
            headers["OS-Type"] = "A"
            if (world != null) {
                headers["World-Id"] = world
            }
            if (characterNumber != null) {
                headers["Character-No"] = characterNumber.toLong().toString()
            }
            // `level` falls back to "" when the token, user, profile, properties or key is
            // missing, so the Level header is skipped.
            if (level.length > 0) {
                headers["Level"] = level
            }
            // The response passes through `DispatchLambda` (kind 3), then `ApiCallbackHandler` 14,
            // then `ApiCallbackHandler` 17, before reaching the `NewsTermsCallback`.
            val resultCallback = ApiCallbackHandler(14, callback)
            val requestUrl = serverUrl + "/popup-gw/v2.0/mashup-popups?mashup_trigger_type=EVENT_NEWS&device_type=MSDK"
            val request = Request(requestUrl, HttpMethod.GET, headers = headers)
                .setModule("View")
                .setVersion("2.9.0")
            Network.performRequest(request, false, DispatchLambda(context, resultCallback, 3, false))
            Unit
        }
        // Kind 14 is the only branch that returns a value: the private `SharedPreferences` file
        // whose name is the `String` arg.
        14 -> {
            val metadata = this.target as Context
            val preferences = metadata.getSharedPreferences(this.arg as String, Context.MODE_PRIVATE)
            preferences
        }
        // Kind 18 refreshes the login, reading the token from `com.fenvozo.member.auth.Auth`
        // rather than the `com.fenvozo.auth.Auth` used by kinds 10 and 13.
        18 -> {
            val signUrl = Constants.get("auth_sign_url", "https://s-api.onstove.com")
            val clientId = Constants.get("market_game_id", "")
            val serviceId = Constants.get("service_id", "")
            val body = JSONObject()
            val accessToken = com.fenvozo.member.auth.Auth.getAccessToken()
            body.putIgnoreException("refresh_token", accessToken?.refreshToken)
            body.putIgnoreException("client_id", clientId)
            body.putIgnoreException("service_id", serviceId)
            val deviceInfo = CommonLog.makeDeviceInfo()
            // These two device fields are removed before the device info is sent.
            deviceInfo.remove("carrier")
            deviceInfo.remove("runningPlatformType")
            body.putIgnoreException("device_info", deviceInfo)
            try {
                // When `gds` is unset, the "{}" default gives an empty `gds_info` object.
                val gds = Constants.get("gds", "{}")
                body.putIgnoreException("gds_info", JSONObject(gds))
            } catch (e: JSONException) {
                // Malformed gds configuration is left out of the request
            }
            val context = this.target as Context
            val languageString = Localization.getLanguageString(context)
            val callback = this.arg as com.fenvozo.member.auth.FetchResultHandler
            // The `FetchResultHandler` arg receives the result through `ApiCallbackHandler` 26,
            // which is cast to the `(Result, Any?) -> Unit` shape that `refreshToken` expects.
            com.fenvozo.member.auth.MemberGateway.refreshToken(context, signUrl, body, languageString, ApiCallbackHandler(26, callback) as (Result, Any?) -> Unit)
            Unit
        }
        // Kind 19 posts a withdrawal request with an empty body. The result goes to the
        // `MemberActionCallback` through `ApiCallbackHandler` 24 and then `DispatchLambda3` 14,
        // which also holds the context.
        19 -> {
            val serverUrl = Constants.get("gateway_url", "https://api.onstove.com")
            val token = com.fenvozo.member.auth.Auth.getAccessToken()?.token
            val context = this.target as Context
            val languageString = Localization.getLanguageString(context)
            val headers = LinkedHashMap<String, String>()
            headers["SDK-Version"] = "2.9.0"
            headers["Game-Version"] = Utils.getAppVersion(context)
            headers["platform-type"] = "MOBILE"
            // Authorization is added only for a non-empty token, and Accept-Language only when the
            // language string is non-null.
            if (token != null && token.length > 0) {
                headers["authorization"] = "bearer $token"
            }
            if (languageString != null) {
                headers["Accept-Language"] = languageString
            }
            val callback = DispatchLambda3(14, context, this.arg as MemberActionCallback)
            val requestUrl = "$serverUrl/mmember/v2/platform/withdrawal"
            val request = Request(requestUrl, HttpMethod.POST, ByteArray(0), "application/json", headers)
                .setModule("MemberAuth")
                .setVersion("2.9.0")
            Network.performRequest(request, false, ApiCallbackHandler(24, callback))
            Unit
        }
        // Kind 20 fetches the agreement list. `TermsAgreementListResponseCallback` handles the
        // response and passes it to `DispatchLambda` kind 11, which wraps the `NewsTermsCallback`.
        20 -> {
            val serverUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
            val serviceId = Constants.get("service_id", "")
            val nation = Constants.get("nation", "")
            val token = com.fenvozo.member.auth.Auth.getAccessToken()?.token ?: ""
            val headers = mapOf("Authorization" to "bearer $token")
            val callbackTarget = this.arg as NewsTermsCallback
            val context = this.target as Context
            val callback = DispatchLambda(context, callbackTarget, 11, false)
            // service_id carries the game service id and the environment service code joined by a comma, for example
            // "game,shared".
            val query = String.format(
                "?nation=%s&service_id=%s&viewarea_id=%s",
                nation,
                serviceId + "," + com.fenvozo.member.auth.termsofservice.TermsOfService.getEnvironmentServiceCode(),
                Constants.get("viewarea_id", "")
            )
            val requestUrl = "$serverUrl/stove-terms/v3.0/agree" + query
            val request = Request(requestUrl, HttpMethod.GET, ByteArray(0), "application/json", headers)
                .setModule("MemberAuth")
                .setVersion("2.9.0")
            Network.performRequest(request, false, com.fenvozo.auth.TermsAgreementListResponseCallback(callback as (Result, Any) -> Unit))
            Unit
        }
        // Kind 21 posts the user's term choices, splitting the `TermsOfServiceData` list in target
        // into shared-service terms and game-service terms; `service_infos` therefore holds zero,
        // one or two entries.
        21 -> {
            val serverUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
            val callback = LambdaDispatcher(25, this.arg as MemberActionCallback)
            @Suppress("UNCHECKED_CAST")
            val terms = this.target as List<TermsOfServiceData>
            val requestUrl = "$serverUrl/stove-terms/v3.0/agree"
            val token = com.fenvozo.member.auth.Auth.getAccessToken()?.token ?: ""
            val headers = mapOf("Authorization" to "bearer $token")
            val body = JSONObject()
            body.putIgnoreException("nation", Constants.get("nation", ""))
            body.putIgnoreException("viewarea_id", Constants.get("viewarea_id", ""))
            val serviceInfos = JSONArray()
            val sharedServiceTerms = ArrayList<TermsOfServiceData>()
            val gameServiceTerms = ArrayList<TermsOfServiceData>()
            // Terms whose serviceId equals the environment service code are grouped under that id; all others go under
            // the configured service_id.
            for (data in terms) {
                if (data.serviceId == com.fenvozo.member.auth.termsofservice.TermsOfService.getEnvironmentServiceCode()) {
                    sharedServiceTerms.add(data)
                    continue
                }
                gameServiceTerms.add(data)
            }
            // A group gets an entry only when it has at least one term. Required terms never
            // appear in `select_list`, and the list is left out when empty, so a group made only
            // of required terms sends just its `service_id`.
            if (!sharedServiceTerms.isEmpty()) {
                val serviceInfo = JSONObject()
                serviceInfo.putIgnoreException("service_id", com.fenvozo.member.auth.termsofservice.TermsOfService.getEnvironmentServiceCode())
                val selectList = JSONArray()
                for (data in sharedServiceTerms) {
                    if (!data.isRequired) {
                        val selection = JSONObject()
                        selection.putIgnoreException("select_type", data.type)
                        // `agree_yn` mirrors `isAgreed`: Y when agreed, N otherwise.
                        if (data.isAgreed) {
                            selection.putIgnoreException("agree_yn", "Y")
                        } else {
                            selection.putIgnoreException("agree_yn", "N")
                        }
                        selectList.put(selection)
                    }
                }
                if (selectList.length() > 0) {
                    serviceInfo.putIgnoreException("select_list", selectList)
                }
                serviceInfos.put(serviceInfo)
            }
            // This block mirrors the shared block but uses the configured `service_id`.
            if (!gameServiceTerms.isEmpty()) {
                val serviceInfo = JSONObject()
                serviceInfo.putIgnoreException("service_id", Constants.get("service_id", ""))
                val selectList = JSONArray()
                for (data in gameServiceTerms) {
                    if (!data.isRequired) {
                        val selection = JSONObject()
                        selection.putIgnoreException("select_type", data.type)
                        if (data.isAgreed) {
                            selection.putIgnoreException("agree_yn", "Y")
                        } else {
                            selection.putIgnoreException("agree_yn", "N")
                        }
                        selectList.put(selection)
                    }
                }
                if (selectList.length() > 0) {
                    serviceInfo.putIgnoreException("select_list", selectList)
                }
                serviceInfos.put(serviceInfo)
            }
            body.putIgnoreException("service_infos", serviceInfos)
            val bytes = body.toString().toByteArray(Charsets.UTF_8)
            val request = Request(requestUrl, HttpMethod.POST, bytes, "application/json", headers)
                .setModule("MemberAuth")
                .setVersion("2.9.0")
            // The `MemberActionCallback` in arg receives the outcome through `LambdaDispatcher`
            // 25, which is wrapped in `ApiCallbackHandler` 28.
            Network.performRequest(request, false, ApiCallbackHandler(28, callback))
            Unit
        }
        else -> throw IllegalArgumentException("kind " + kind)
    }
}

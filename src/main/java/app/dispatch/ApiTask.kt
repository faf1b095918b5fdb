/*
 * Defers one of several small jobs behind a zero-argument function that returns Unit. Three
 * untyped fields and an integer kind are captured at construction, and invoke later casts the
 * fields to whatever its kind branch expects. Depending on the kind, a branch forwards the fields
 * to a callback, styles a close button, or launches RepaymentActivity and sets static Google IAP
 * state. Other branches assemble headers, URL and body and hand a Request to
 * Network.performRequest together with a chain of wrapping callbacks. Any kind without its own
 * branch reaches the else branch, which forwards a Result and a Response.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View
import android.webkit.WebView
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.iap.google.Google
import com.fenvozo.iap.google.RepaymentActivity
import com.fenvozo.iap.internal.JavaScriptInterface
import com.fenvozo.member.auth.Provider
import com.fenvozo.view.ViewUI
import app.webview.ListResultCallback
import app.webview.MemberActionCallback
import app.lambda.LambdaDispatcher
import kotlin.jvm.internal.Lambda
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

/**
 * A no-argument task whose work is selected by [kind]; the three captured
 * arguments are interpreted differently for each kind.
 */
class ApiTask(
    val thirdArg: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val kind: Int,
) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Fields are filled by name: first goes to firstArg, second to secondArg, and third, always a
     * String, to thirdArg.
     */
    constructor(type: Int, first: Any?, second: Any?, third: String) :
        this(thirdArg = third, firstArg = first, secondArg = second, kind = type)

    /**
     * The activity lands in secondArg and value in thirdArg, which is where kinds 0 and 1 cast
     * them to RepaymentActivity and String.
     */
    constructor(activity: Activity, value: Serializable, other: Any?, type: Int) :
        this(thirdArg = value, firstArg = other, secondArg = activity, kind = type)

    /**
     * context goes to firstArg, text to thirdArg and the callback to secondArg, the positions kind
     * 10 reads for its Context, coupon number and MemberActionCallback.
     */
    constructor(context: Context, text: String, callback: Lambda<*>, type: Int) :
        this(thirdArg = text, firstArg = context, secondArg = callback, kind = type)

    /**
     * Fixes kind to 3, storing the activity in thirdArg, the Google instance in firstArg and the
     * result callback in secondArg.
     */
    constructor(activity: Activity, callback: (Result) -> Unit, google: Google) :
        this(thirdArg = activity, firstArg = google, secondArg = callback, kind = 3)

    /**
     * Fixes kind to 16. A Function2 that is not a Lambda subclass fails the cast here with
     * ClassCastException.
     */
    constructor(context: Context, list: List<*>, callback: Function2<*, *, *>) :
        this(thirdArg = context, firstArg = list, secondArg = callback as Lambda<*>, kind = 16)

    /**
     * Casts are unchecked, so a field of the wrong type only fails here with ClassCastException.
     * Kinds 4, 5, 6, 11, 12 and 13 have no branch and therefore run the else branch.
     */
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                // Hand the callback script to the repayment page's WebView
                val url = JavaScriptInterface.makeJavascriptCallback(
                    thirdArg as String,
                    firstArg as String,
                    null,
                )
                val activity = secondArg as RepaymentActivity
                // Nothing happens when binding is null; otherwise the content view, cast to
                // WebView, loads the built string.
                activity.binding?.let { (it.content as WebView).loadUrl(url) }
                return Unit
            }
            1 -> {
                // Post the result JSON back to the repayment page
                val json = JSONObject().apply {
                    // The result object is wrapped under a single result key before it is
                    // serialized.
                    put("result", (firstArg as Result).toJSONObject())
                }
                // The page receives the JSON as a string, together with the String held in
                // thirdArg.
                RepaymentActivity.postOnUiThread(
                    secondArg as RepaymentActivity,
                    thirdArg as String,
                    json.toString(),
                )
                return Unit
            }
            2 -> {
                // Plain forwarding: the callback is in thirdArg, and firstArg then secondArg are
                // its arguments.
                val cb = thirdArg as Function2<Result, JSONArray, Unit>
                val result = firstArg as Result
                val array = secondArg as JSONArray
                cb.invoke(result, array)
                return Unit
            }
            3 -> {
                // Launch RepaymentActivity for Google IAP
                val activity = thirdArg as android.app.Activity
                // The application context only names the package for the explicit Intent. The
                // start still goes through the activity, so no new-task flag is required.
                val ctx = activity.applicationContext
                activity.startActivity(
                    android.content.Intent(ctx, RepaymentActivity::class.java)
                )
                // startActivity only schedules the launch, so on the main thread both static
                // fields are set before RepaymentActivity is created.
                Google.instance = firstArg as com.fenvozo.iap.google.Google
                // A cast to a function type only checks that the value is a Function1. A callback
                // with other parameter types fails only when it is later invoked.
                Google.defaultListenerFactory = secondArg as (Result) -> Unit
                return Unit
            }
            7 -> {
                // The order differs from kind 2: the callback comes from firstArg, the Result from
                // secondArg and the String from thirdArg.
                val cb = firstArg as Function2<Result, String, Unit>
                cb.invoke(secondArg as Result, thirdArg as String)
                return Unit
            }
            8 -> {
                // Pressed/normal background for the close button, plus its content description
                val bitmap = firstArg as Bitmap
                val v = thirdArg as android.view.View
                val states = StateListDrawable()
                // Order matters: StateListDrawable picks the first matching entry, and WILD_CARD
                // matches everything, so adding it first would hide the pressed image.
                states.addState(
                    intArrayOf(android.R.attr.state_pressed),
                    BitmapDrawable(v.getResources(), bitmap),
                )
                states.addState(
                    StateSet.WILD_CARD,
                    BitmapDrawable(v.getResources(), secondArg as Bitmap),
                )
                v.setBackground(states)
                val desc = run {
                    val ctx = v.context
                    val desiredId = "stove_view_close_button_custom"
                    // A value in the ViewUI resource map takes priority; the app's string resource
                    // is consulted only when the map lacks the key.
                    val cache = ViewUI.getViewUIResourceMap()
                    val cached = cache[desiredId]
                    if (cached != null) {
                        cached
                    } else {
                        try {
                            // An unknown name makes getIdentifier return 0, getString(0) then
                            // throws NotFoundException, and the description becomes empty.
                            val rid = ctx.resources.getIdentifier(desiredId, "string", ctx.packageName)
                            ctx.resources.getString(rid)
                        } catch (e: android.content.res.Resources.NotFoundException) {
                            ""
                        }
                    }
                }
                // The cast assumes any cached value is a String; another type throws here.
                v.setContentDescription(desc as String)
                return Unit
            }
            9 -> {
                // Request the opening popups, or the manual popups for a resource key
                val self = firstArg as Context
                val callback = secondArg as LoginCallback
                // null asks for the opening popups; an Int asks for the manual popups of that
                // resource key.
                val resourceKey = thirdArg as Int?
                if (resourceKey == null) {
                    val realCallback = ListResultCallback(callback, 0)
                    val host = Constants.get("mega_gateway_url", "https://api.onstove.com")
                    // Without a token the header reads bearer followed by a space, and the request
                    // is still sent.
                    val token = Auth.getAccessToken()?.token ?: ""
                    val user = Auth.getAccessToken()?.user
                    val world = user?.gameProfile?.world
                    val chara = user?.gameProfile?.characterNumber
                    // A missing profile, properties or level all give the empty string, which
                    // leaves the Level header out.
                    val level = user?.gameProfile?.properties?.optString("level", "") ?: ""
                    val headers = hashMapOf<String, String>().also { h ->
                        h["Authorization"] = "bearer $token"
                        h["Accept-Language"] = Localization.getLanguageString(self)
                        h["OS-Type"] = "A"
                        if (world != null) h["World-Id"] = world
                        // characterNumber is converted to Long first, so 42 is sent as the text
                        // 42.
                        if (chara != null) h["Character-No"] = chara.toLong().toString()
                        if (level.length > 0) h["Level"] = level
                    }
                    val networkCallback = ApiCallbackHandler(16, realCallback)
                    val url = "$host/popup-gw/v2.0/mashup-popups?mashup_trigger_type=OPENING&device_type=MSDK"
                    // The callbacks nest from the outside in: DispatchLambda with the context and
                    // code 5, ApiCallbackHandler with code 16, ListResultCallback, and finally the
                    // LoginCallback from secondArg.
                    Network.performRequest(
                        Request(url, HttpMethod.GET, headers = headers)
                            .setModule("View")
                            .setVersion("2.9.0"),
                        false,
                        DispatchLambda(self, networkCallback, 5, false),
                    )
                } else {
                    // The key is written in decimal, so 12 makes the query end with
                    // resource_key=12.
                    val resId: Int = resourceKey
                    val realCallback = ListResultCallback(callback, 1)
                    val host = Constants.get("mega_gateway_url", "https://api.onstove.com")
                    val token = Auth.getAccessToken()?.token ?: ""
                    val user = Auth.getAccessToken()?.user
                    val world = user?.gameProfile?.world
                    val chara = user?.gameProfile?.characterNumber
                    val level = user?.gameProfile?.properties?.optString("level", "") ?: ""
                    val headers = hashMapOf<String, String>().also { h ->
                        h["Authorization"] = "bearer $token"
                        h["Accept-Language"] = Localization.getLanguageString(self)
                        h["OS-Type"] = "A"
                        if (world != null) h["World-Id"] = world
                        if (chara != null) h["Character-No"] = chara.toLong().toString()
                        if (level.length > 0) h["Level"] = level
                    }
                    val networkCallback = ApiCallbackHandler(15, realCallback)
                    val url = "$host/popup-gw/v2.0/mashup-popups?mashup_trigger_type=MANUAL&device_type=MSDK&resource_key=$resId"
                    // Same nesting as the opening request, with DispatchLambda given code 4 and
                    // ApiCallbackHandler code 15.
                    Network.performRequest(
                        Request(url, HttpMethod.GET, headers = headers)
                            .setModule("View")
                            .setVersion("2.9.0"),
                        false,
                        DispatchLambda(self, networkCallback, 4, false),
                    )
                }
                return Unit
            }
            10 -> {
                // Redeem a coupon for the current game profile
                val apiUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
                // The token becomes an Authorization pair whose value is bearer and the token, so
                // xyz gives bearer xyz. Without a token the pair is null and no authorization
                // header is sent.
                val token = Auth.getAccessToken()?.token?.let { "Authorization" to "bearer $it" }
                val userGame = Auth.getAccessToken()?.user?.gameProfile
                // A LinkedHashMap keeps header insertion order.
                val headers = linkedMapOf<String, String>()
                if (token != null) headers[token.component1()] = token.component2()
                headers["authorization-type"] = "MOBILE"
                headers["X-Device-Type"] = "M02"
                // Unset constants become empty header values rather than missing headers.
                headers["X-Nation"] = Constants.get("nation", "")
                headers["X-Timezone"] = Constants.get("timezone", "")
                headers["X-Utc-Offset"] = Constants.get("utc_offset", "")
                headers["X-Lang"] = Constants.get("lang", "")
                headers["X-Client-Lang"] = Localization.getLanguageString(firstArg as Context)
                // world_no and character_no are put only when the profile supplies them;
                // character_no is sent as a Long number.
                val body = org.json.JSONObject().also { b ->
                    b.putIgnoreException("game_id", Constants.get("service_id", ""))
                    b.putIgnoreException("coupon_no", thirdArg as String)
                    b.putIgnoreException("client_ipaddr", Constants.get("ip", ""))
                    if (userGame?.world != null) b.putIgnoreException("world_no", userGame.world!!)
                    if (userGame?.characterNumber != null) b.putIgnoreException("character_no", userGame.characterNumber!!.toLong())
                }
                // LambdaDispatcher wraps the MemberActionCallback from secondArg,
                // ApiCallbackHandler wraps that, and the handler goes straight to performRequest
                // with no DispatchLambda around it.
                val realCallback = LambdaDispatcher(11, secondArg as MemberActionCallback)
                val networkCallback = ApiCallbackHandler(12, realCallback)
                val url = "$apiUrl/coupon/v4.0/game/coupon/use"
                // The body is sent as UTF-8 bytes with content type application/json.
                Network.performRequest(
                    Request(url, HttpMethod.POST, body.toString().toByteArray(Charsets.UTF_8), "application/json", headers)
                        .setModule("View")
                        .setVersion("2.9.0"),
                    false,
                    networkCallback,
                )
                return Unit
            }
            14 -> {
                val cb = thirdArg as Function2<Result, com.fenvozo.member.auth.AccessToken?, Unit>
                // A null access token is forwarded unchanged; the callback comes from thirdArg and
                // the Result from firstArg.
                cb.invoke(firstArg as Result, secondArg as com.fenvozo.member.auth.AccessToken?)
                return Unit
            }
            15 -> {
                // Log in with the provider once the required constants are present
                val marketGameId = Constants.get("market_game_id", "")
                val serviceId = Constants.get("service_id", "")
                val handler = thirdArg as com.fenvozo.member.auth.LoginResultHandler2
                // If either constant is empty, including when it is unset, the handler gets the
                // configuration error and two nulls, and provider.login is never reached.
                if (marketGameId.length == 0 || serviceId.length == 0) {
                    val configExc = com.fenvozo.member.auth.Auth.makeAuthConfigurationErrorResult("check constants server : client_id and service_id are null or empty")
                    handler.invoke(configExc, null, null)
                } else {
                    val activity = secondArg as Activity
                    val provider = firstArg as Provider
                    // LoginCallback receives the same activity, handler and provider that start
                    // the login.
                    provider.login(activity, LoginCallback(activity, handler, provider))
                }
                return Unit
            }
            16 -> {
                // Query the terms of service contents
                val megaGatewayUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
                val language = Localization.getLanguageString(thirdArg as Context)
                val nation = Constants.get("nation", "")
                val callback = secondArg as Function2<Any?, Any?, Unit>
                val innerCallback = com.fenvozo.member.auth.LoginResultForwarder(callback, 0)
                @Suppress("UNCHECKED_CAST")
                val providerList = firstArg as List<String>
                // Names are joined with commas and no spaces, so a and b give a,b, and an empty
                // list gives an empty string.
                val joined = StringBuilder()
                for (p in providerList) {
                    if (joined.length == 0) joined.append(p) else joined.append(',').append(p)
                }
                // The array order follows the placeholders: the joined names fill service_id, then
                // viewarea_id, nation and lang, each inserted as it is.
                val defaultVec = arrayOf(joined.toString(), Constants.get("viewarea_id", ""), nation, language)
                val url = StringBuilder().append(megaGatewayUrl).append("/tos/v3.0/contents")
                    .append(String.format("?service_id=%s&viewarea_id=%s&nation=%s&lang=%s&text_yn=N&text_format=MOBILE", *defaultVec)).toString()
                // The GET has no custom headers, only the content type. The parser, wrapping a
                // LoginResultForwarder around the callback from secondArg, is cast to a function
                // type, a cast that only checks for Function2.
                Network.performRequest(
                    Request(url, HttpMethod.GET, contentType = "application/json")
                        .setModule("MemberAuth")
                        .setVersion("2.9.0"),
                    false,
                    com.fenvozo.member.auth.AuthResponseParser(1, innerCallback) as (Result, Response?) -> Unit,
                )
                return Unit
            }
            17 -> {
                // Cancel a pending unregistration
                val gatewayUrl = Constants.get("gateway_url", "https://api.onstove.com")
                val context = firstArg as Context
                val language = Localization.getLanguageString(context)
                val headers = linkedMapOf<String, String>()
                headers["SDK-Version"] = "2.9.0"
                headers["Game-Version"] = Utils.getAppVersion(context)
                headers["platform-type"] = "MOBILE"
                // thirdArg may be null. A null or empty token omits the authorization header,
                // while abc gives bearer abc.
                val accessToken = thirdArg as String?
                if (accessToken != null && accessToken.length > 0) headers["authorization"] = "bearer $accessToken"
                // Accept-Language is set only for a non-null language.
                if (language != null) headers["Accept-Language"] = language
                // The empty object serializes to {}, so the POST body is those two bytes.
                val body = org.json.JSONObject()
                // The callbacks nest as ApiCallbackHandler with code 22 around LambdaDispatcher
                // with code 27 around the callback from secondArg.
                val realCallback = LambdaDispatcher(27, secondArg as MemberActionCallback)
                val networkCallback = ApiCallbackHandler(22, realCallback)
                val url = "$gatewayUrl/mmember/v2/unregister/cancel"
                Network.performRequest(
                    Request(url, HttpMethod.POST, body.toString().toByteArray(Charsets.UTF_8), "application/json", headers)
                        .setModule("MemberAuth")
                        .setVersion("2.9.0"),
                    false,
                    networkCallback,
                )
                return Unit
            }
            else -> {
                // Forward the result and response to the captured callback
                (thirdArg as Function2<Result, Response, Unit>).invoke(firstArg as Result, secondArg as Response)
                // Reached only after the callback returns. If thirdArg is not a two-argument
                // function, or firstArg and secondArg are not a Result and a Response, a cast has
                // already thrown.
                return Unit
            }
        }
    }
}

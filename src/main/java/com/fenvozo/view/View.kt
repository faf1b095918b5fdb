/*
 * Gathers the public entry points for popups, news, coupons and the service web pages. The fetch
 * and coupon calls each log a trace, wrap the caller's listener in a result callback and run the
 * request on the default thread, so the listener is reached through that callback rather than
 * directly. The URL getters read values from Constants that can override a default host, which is
 * chosen by service_region, and then append a path. buildHeaders assembles request headers from
 * the current access token and the locale, and logPopupResult records a popup outcome as a log
 * event.
 */
package com.fenvozo.view

import app.dispatch.ApiTask
import app.dispatch.LoginCallback
import app.dispatch.DispatchLambda2

import app.webview.MemberActionCallback
import app.webview.NewsTermsCallback

import android.content.Context

import androidx.annotation.Keep

import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import org.json.JSONObject

object View {
    @Keep
    const val Domain = "com.fenvozo.view"

    /**
     * Delegates to the three-argument overload with the location left null.
     */
    @Keep
    @JvmStatic
    fun fetchPopup(
        context: Context,
        listener: (Result, List<ViewRequest>) -> Unit,
    ) = fetchPopup(context, null, listener)

    @Keep
    @JvmStatic
    fun fetchPopup(
        context: Context,
        location: Int?,
        listener: (Result, List<ViewRequest>) -> Unit,
    ) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "View.fetchPopup",
            listOf(LogTag.CALL),
            mapOf(
                "context" to context,
                "location" to location,
            ),
        )

        val resultCallback = LoginCallback(context, location, listener, 3)

        ThreadHelper.runOnDefaultThread(ApiTask(location, context, resultCallback, 9))
    }

    @JvmStatic
    fun logPopupResult(
        context: Context,
        name: String,
        location: Int?,
        result: Result,
    ) {
        // The parameters carry the result as JSON plus the location, and the event is marked as
        // not a custom action.
        Log.add(
            context,
            LogEvent(
                name = name,
                parameters =
                    JSONObject().run {
                        putIgnoreException("result", result.toJSONObject())
                        putIgnoreException("location", location)
                        this
                    },
                isCustomAction = false,
            ),
            null,
        )
    }

    @JvmStatic
    fun buildHeaders(context: Context): LinkedHashMap<String, String> {
        val accessToken = Auth.getAccessToken()
        val gameProfile = accessToken?.user?.gameProfile
        val characterNumber = gameProfile?.characterNumber
        val world = gameProfile?.world
        // LinkedHashMap keeps the headers in insertion order. Without a token, authorization is
        // set to an empty value. characterno and ServerID are added only when the profile supplies
        // them, and the character number is passed through toLong so it appears as an integer
        // string.
        val headers = LinkedHashMap<String, String>()
        headers["authorization"] = accessToken?.token ?: ""
        characterNumber?.let { headers["characterno"] = it.toLong().toString() }
        world?.let { headers["ServerID"] = it }
        headers["SDK-Version"] = "2.9.0"
        headers["Accept-Language"] = Localization.getLanguageString(context)
        return headers
    }

    @Keep
    @JvmStatic
    fun fetchNews(
        context: Context,
        listener: (Result, List<ViewRequest>) -> Unit,
    ) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "View.fetchNews",
            listOf(LogTag.CALL),
            mapOf("context" to context),
        )

        val resultCallback = NewsTermsCallback(context, listener, 0)
        ThreadHelper.runOnDefaultThread(DispatchLambda2(13, context, resultCallback))
    }

    @Keep
    @JvmStatic
    fun getCommunityUrl(): String {
        // A community_url constant replaces the default host, but the community id is still
        // appended after a slash. When service_region is vn the vn host is the default, and any
        // other value falls back to the global host.
        val communityId = Constants.get("community_id", "")
        val serviceRegion = Constants.get("service_region", "global")
        return Constants.get(
            "community_url",
            if (serviceRegion == "vn") "https://sdk-page.gameportal-vn.example" else "https://sdk-page.gameportal.example",
        ) + "/$communityId"
    }

    @Keep
    @JvmStatic
    fun getCouponUrl(): String {
        val serviceRegion = Constants.get("service_region", "global")
        // The coupon registration path is appended even when coupon_url overrides the host.
        return Constants.get(
            "coupon_url",
            if (serviceRegion == "vn") "https://bill.gameportal-vn.example" else "https://bill.gameportal.example",
        ) + "/G-Coupon/RegCouponInGame.aspx"
    }

    @Keep
    @JvmStatic
    fun getCustomerSupportUrl(context: Context): String {
        val serviceRegion = Constants.get("service_region", "global")
        val inquiryUrl = Constants.get(
            "inquiry_url",
            if (serviceRegion == "vn") "https://cs.gameportal-vn.example" else "https://cs.gameportal.example",
        )
        val serviceId = Constants.get("service_id", "")
        // Builds the inquiry host, then the current language, then service, then the service id,
        // each joined by a slash.
        return inquiryUrl + "/${Localization.getLanguageString(context)}/service/$serviceId"
    }

    @Keep
    @JvmStatic
    fun useCoupon(
        context: Context,
        code: String,
        listener: (Result) -> Unit,
    ) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "View.useCoupon",
            listOf(LogTag.CALL),
            mapOf("context" to context, "code" to code),
        )
        val resultCallback = MemberActionCallback(context, listener, 0)
        ThreadHelper.runOnDefaultThread(ApiTask(context, code, resultCallback, 10))
    }
}

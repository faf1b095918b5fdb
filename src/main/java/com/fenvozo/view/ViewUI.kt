/*
 * Shows web pages for a caller's activity, either as a WebOverlayView2 added to the activity's
 * decor view or, when an overlay is already on screen, by starting ViewActivity with the requests
 * as an intent extra. showRequests stores the caller's callback in pendingCallback before showing
 * anything. reportViewResult later records each closed page's "don't show again" choice per user
 * in preferences, then clears pendingCallback and invokes it. Only one pending callback is held,
 * so a second show before the first report replaces the first callback. activeViewRef tracks the
 * overlay on screen and steers isOverlayEnabled, and logViewEvent turns a finished call into a log
 * event.
 */
package com.fenvozo.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.window.OnBackInvokedDispatcher
import androidx.activity.ComponentActivity
import androidx.annotation.Keep
import app.dispatch.ApiTask
import app.dispatch.DispatchLambda
import app.dispatch.LoginCallback
import app.dispatch.ReflectionLambda
import app.webview.BackInvokeCallback
import app.webview.ResultMapHandler
import app.webview.ViewAuthCallback
import app.webview.ViewLogCallback
import app.webview.ViewShowAction
import app.webview.ViewUiCallback
import app.webview.WebBackPressedCallback
import app.webview.WebOverlayView2
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Shows web view pages: popups, news, community, coupon, customer support and any [ViewRequest].
 * Written from its callers (the callbacks in app.webview and app.dispatch): pages are shown as an
 * overlay on the caller's activity, or in [ViewActivity] when an overlay is already on screen.
 */
@Keep
object ViewUI {
    /** The callback the page on screen reports to (result, user info, view logs). */
    @JvmField
    var pendingCallback: ((Result, Map<*, *>, JSONArray) -> Unit)? = null

    /**
     * Held weakly, so it does not keep an overlay alive; isOverlayEnabled reads a cleared
     * reference as no overlay on screen.
     */
    @JvmField
    var activeViewRef: WeakReference<WebOverlayView2>? = null

    @JvmField
    var activeDialogViewRef: WeakReference<WebOverlayView2>? = null

    /**
     * Starts empty and is replaced as a whole by setViewUIResourceMap, so the getter returns the
     * last map set.
     */
    private var viewUIResourceMap: Map<String, Any?> = emptyMap()

    @JvmStatic
    fun getViewUIResourceMap(): Map<String, Any?> = viewUIResourceMap

    @JvmStatic
    fun setViewUIResourceMap(map: Map<String, Any?>) {
        viewUIResourceMap = map
    }

    /** Opening popups (location null) or the popups of one location, minus those hidden for today. */
    @Keep
    @JvmStatic
    fun popup(activity: Activity, location: Int?, callback: (Result, Map<*, *>) -> Unit) {
        Logger.traceWithDefaults(LogLevel.INFO, "ViewUI.popup", listOf(LogTag.CALL), mapOf("location" to location))
        val resultCallback = ViewUiCallback(activity, location, callback, 2)
        // The fetch is posted to a background thread, so the network work stays off the UI thread;
        // its answer reaches the caller through LoginCallback, which wraps resultCallback.
        ThreadHelper.runOnDefaultThread(ApiTask(location, activity, LoginCallback(resultCallback, activity, location, 4), 9))
    }

    @Keep
    @JvmStatic
    fun news(activity: Activity, callback: (Result, Map<*, *>) -> Unit) {
        Logger.traceWithDefaults(LogLevel.INFO, "ViewUI.news", listOf(LogTag.CALL))
        // The cast is unchecked: only the Function2 shape is checked at run time, and the wrapper
        // is passed to fetchNews as taking a List<ViewRequest> without checking its parameter
        // types.
        @Suppress("UNCHECKED_CAST")
        View.fetchNews(activity, DispatchLambda(ViewLogCallback(3, activity, callback), activity, 6, false) as (Result, List<ViewRequest>) -> Unit)
    }

    /**
     * community, coupon and customerSupport differ only in the trace name, the ViewLogCallback
     * variant and the URL; each shows a single page through show.
     */
    @Keep
    @JvmStatic
    fun community(activity: Activity, callback: (Result, Map<*, *>) -> Unit) =
        show(activity, "ViewUI.community", ViewLogCallback(0, activity, callback), View.getCommunityUrl())

    @Keep
    @JvmStatic
    fun coupon(activity: Activity, callback: (Result, Map<*, *>) -> Unit) =
        show(activity, "ViewUI.coupon", ViewLogCallback(1, activity, callback), View.getCouponUrl())

    @Keep
    @JvmStatic
    fun customerSupport(activity: Activity, callback: (Result, Map<*, *>) -> Unit) =
        show(activity, "ViewUI.customerSupport", ViewLogCallback(2, activity, callback), View.getCustomerSupportUrl(activity))

    /** Shows one page the game describes itself. */
    @Keep
    @JvmStatic
    fun load(activity: Activity, request: ViewRequest, callback: (Result, Map<*, *>) -> Unit) {
        Logger.traceWithDefaults(LogLevel.INFO, "ViewUI.load", listOf(LogTag.CALL), mapOf("view_request" to request.toJSONObject()))
        // The request goes as a one-element list, so it is shown the same way whether it lands in
        // an overlay or in ViewActivity.
        showRequests(activity, ViewUiCallback(activity, request, callback, 1), listOf(request))
    }

    /** Opens [redirectUrl] in the browser after exchanging the session for a one-time state. */
    @Keep
    @JvmStatic
    fun openExternalBrowser(activity: Activity, redirectUrl: String, callback: (Result) -> Unit) {
        Logger.traceWithDefaults(LogLevel.INFO, "ViewUI.openExternalBrowser", listOf(LogTag.CALL), mapOf("redirect_url" to redirectUrl))
        val resultCallback = LoginCallback(ViewAuthCallback(activity, callback, 0), redirectUrl, activity)
        // The session exchange and browser launch run on a background thread; the caller's
        // callback is reached through ViewAuthCallback inside LoginCallback.
        ThreadHelper.runOnDefaultThread(ReflectionLambda(13, resultCallback))
    }

    /**
     * Builds one request with the platform headers and the configuration parsed from the
     * "community_view_config" constant, so community, coupon and customer support pages share that
     * configuration.
     */
    private fun show(activity: Activity, name: String, callback: ViewLogCallback, url: String) {
        Logger.traceWithDefaults(LogLevel.INFO, name, listOf(LogTag.CALL), mapOf("url" to url))
        // A missing constant parses as "{}"; if parsing yields null, the default ViewConfiguration
        // is used instead.
        val config = ViewConfiguration.from(Constants.get("community_view_config", "{}")) ?: ViewConfiguration()
        showRequests(activity, callback, listOf(ViewRequest(url, headers = View.buildHeaders(activity), viewConfiguration = config)))
    }

    @Suppress("UNCHECKED_CAST")
    private fun showRequests(activity: Activity, callback: Function3<*, *, *, *>, requests: List<ViewRequest>) {
        // Stored before the page starts, so a result the page reports at any point finds the
        // callback; any earlier pending callback is overwritten.
        pendingCallback = callback as (Result, Map<*, *>, JSONArray) -> Unit
        if (isOverlayEnabled(activity)) {
            // Only requests.first() goes to the overlay action, and an empty list would throw
            // here; every caller in this file passes exactly one request.
            ThreadHelper.runOnUiThread(ViewShowAction(activity, requests.first(), 0))
        } else {
            // Started from an Activity, so FLAG_ACTIVITY_NEW_TASK is not needed; the whole list
            // travels as an array under "viewRequests".
            val intent = Intent(activity.applicationContext, ViewActivity::class.java)
            intent.putExtra("viewRequests", requests.toTypedArray())
            activity.startActivity(intent)
        }
    }

    /** An overlay goes on a live activity that has none on screen yet; otherwise [ViewActivity] is used. */
    @JvmStatic
    fun isOverlayEnabled(activity: Activity): Boolean =
        !activity.isFinishing && activity.window != null && activeViewRef?.get() == null

    /** Puts the requests, one after another, in an overlay above the activity's content. */
    @JvmStatic
    fun showOverlay(activity: Activity, requests: List<ViewRequest>) {
        // Wrapping the activity in a ContextThemeWrapper inflates the overlay's views with the
        // activity's theme.
        val overlay = WebOverlayView2(ContextThemeWrapper(activity, activity.theme))
        overlay.activity = activity
        overlay.setRequests(requests)
        overlay.setFinishCallback(ResultMapHandler.resetBackgroundAction)
        // Set before the view is added, so from here on isOverlayEnabled reports an overlay on
        // screen and new pages go to ViewActivity.
        activeViewRef = WeakReference(overlay)
        (activity.window.decorView as ViewGroup).addView(
            overlay,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        // On API 33 and later, registering at PRIORITY_OVERLAY lets the overlay take back gestures
        // before the activity's own callbacks. Below 33, only a ComponentActivity has a back
        // dispatcher, so a plain Activity gives the overlay no back handling. The overlay keeps
        // each callback it is given.
        if (Build.VERSION.SDK_INT >= 33) {
            val back = BackInvokeCallback(1, overlay)
            overlay.backInvokedCallback = back
            activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, back)
        } else if (activity is ComponentActivity) {
            val back = WebBackPressedCallback(1, overlay)
            overlay.backCallback = back
            activity.onBackPressedDispatcher.addCallback(back)
        }
        // Starts the first request with no extra parameters.
        overlay.showNextRequest(emptyMap<String, String>(), false)
    }

    /**
     * The pages are closed: requests closed with "don't show again" are remembered per user
     * (Text: until the end of the disallowed days, DoNotShowNeverText: for good, stored as 0), then
     * the pending callback gets the result.
     */
    @JvmStatic
    fun reportViewResult(context: Context, result: Result, userInfo: Map<*, *>, completedRequests: List<*>, viewLogs: JSONArray) {
        // With no access token the id is null, so the key becomes "null:<sequence>", for example
        // "null:12".
        val userId = Auth.getAccessToken()?.user?.userId
        val prefs = context.getSharedPreferences(View.Domain, Context.MODE_PRIVATE)
        // Every ViewRequest in completedRequests gets an entry; elements of any other type are
        // skipped.
        for (request in completedRequests.filterIsInstance<ViewRequest>()) {
            val config = request.viewConfiguration
            // Example: disallowedDay 3 stores now plus 2 × 86,400,000 ms (two days); null counts
            // as 1 and stores now; 0 or less is clamped and also stores now; DoNotShowNeverText
            // stores 0.
            val until = if (config.bottomCloseButtonType == BottomCloseButtonType.DoNotShowNeverText) {
                0L
            } else {
                System.currentTimeMillis() + maxOf((config.disallowedDay ?: 1) - 1, 0) * 86_400_000L
            }
            prefs.put(context, "$userId:${request.sequence}", until.toString())
        }
        // Cleared before invoking, so a callback that opens another page keeps the new
        // pendingCallback, and a repeated report calls nothing.
        val callback = pendingCallback
        pendingCallback = null
        callback?.invoke(result, userInfo, viewLogs)
    }

    /** Logs a finished view call with the closed pages' exposure. */
    @JvmStatic
    fun logViewEvent(
        context: Context,
        name: String,
        result: Result,
        viewLogs: JSONArray,
        location: Int? = null,
        url: String? = null,
        request: ViewRequest? = null,
    ) {
        val parameters = JSONObject()
        parameters.putIgnoreException("result", result.toJSONObject())
        parameters.putIgnoreException("view_logs", viewLogs)
        // location, url and request are added only when given, so the logged parameters carry no
        // keys for absent values.
        location?.let { parameters.putIgnoreException("location", it) }
        url?.let { parameters.putIgnoreException("url", it) }
        request?.let { parameters.putIgnoreException("view_request", it.toJSONObject()) }
        // The event is logged as a non-custom action, with no listener for the result of adding
        // it.
        Log.add(context, LogEvent(name = name, parameters = parameters, isCustomAction = false), null)
    }
}

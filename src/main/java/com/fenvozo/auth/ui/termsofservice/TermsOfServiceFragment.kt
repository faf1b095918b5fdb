/*
 * Shows a terms-of-service web page in a fragment and reports the outcome through listener.
 * onCreateView inflates exactly one of two layouts, small or standard, chosen from the game config
 * or else the app's manifest metadata; webView and setProgressVisibility work on whichever binding
 * exists. onViewCreated sets up the WebView with JavaScript, a script bridge, a popup-window
 * handler and a URL-routing client, then loads url. Schemes other than http and https are handed
 * to external activities when enable_action_view allows it. Back and close each log an event, pop
 * the back stack when state is not yet saved, and call listener with an empty list.
 */
package com.fenvozo.auth.ui.termsofservice

import webfeature.ReceivedMessageTask
import websettings.GroupMessageTask

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.TermsOfServiceBackAction
import com.fenvozo.auth.ui.TermsWebInterface
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.databinding.StoveAuthUiTermsOfServiceBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiTermsOfServiceSmallBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.net.URISyntaxException

internal class TermsOfServiceFragment : Fragment(), FragmentBackListener {
    /**
     * Back passes Result.canceledResult and close passes EmailUI.closeAllResult, both with an
     * empty list.
     */
    var listener: ((Result, List<TermsOfServiceData>) -> Unit)? = null

    private lateinit var attachedContext: Context
    /**
     * At most one binding is set, by onCreateView; both are null until then.
     */
    private var standardBinding: StoveAuthUiTermsOfServiceBinding? = null
    private var smallBinding: StoveAuthUiTermsOfServiceSmallBinding? = null

    var providerCode: String? = null

    private val logTag = "TermsOfServiceFragment"

    /**
     * Prefers the small layout's WebView and is null until a view has been inflated.
     */
    private val webView: WebView?
        get() = when {
            smallBinding?.webView != null -> smallBinding?.webView
            else -> standardBinding?.webView
        }

    /**
     * Must be set before onViewCreated to be loaded; its "type=join", "is_link=Y" and
     * "service_id=" substrings also drive the logged event fields.
     */
    var url: String? = ""
    /**
     * Holds the last visibility that was stored, so a view rebuilt by the detach/attach in
     * onConfigurationChanged starts with the same progress state.
     */
    private var progressVisibility: Int = android.view.View.GONE

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * Example: a url containing "type=join" logs userinfo_reason "signup", anything else "signin".
     * The pop is skipped once state is saved, because FragmentManager rejects back-stack pops
     * after onSaveInstanceState, but the listener is still invoked.
     */
    override fun onBackPressed() {
        url?.let { provideUrl ->
            val json = JSONObject()
            json.putIgnoreException("userinfo_reason", if (provideUrl.contains(other = "type=join", ignoreCase = false)) "signup" else "signin")
            json.putIgnoreException("url", provideUrl)
            logEvent("click.terms.cancel", json)
        }
        Logger.log(
            level = LogLevel.DEBUG,
            tag = logTag,
            tags = arrayListOf(LogTag.CLICK, LogTag.CANCEL)
        )
        val fragmentManager = requireActivity().supportFragmentManager
        if (fragmentManager.isStateSaved.not()) {
            fragmentManager.popBackStack()
        }
        listener?.invoke(Result.canceledResult, emptyList())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Bindings are updated before the reattach, and the reattach runs onCreateView and
        // onViewCreated again with the new orientation.
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        standardBinding?.orientation = newConfig.orientation
        smallBinding?.orientation = newConfig.orientation
        // Re-attach the fragment so the layout is rebuilt for the new orientation
        requireActivity().supportFragmentManager.beginTransaction().apply {
            detach(this@TermsOfServiceFragment)
            attach(this@TermsOfServiceFragment)
            commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The config value wins over manifest metadata; if neither yields a value, screenSize
        // stays null or empty and the standard layout is used.
        var screenSize: String? = null
        try {
            val gameConfig = Constants.get("game_config", "{}")
            screenSize = JSONObject(gameConfig).optString("stove_auth_ui_display_size")
            if (screenSize.isNullOrEmpty()) {
                val info = attachedContext.packageManager.getApplicationInfo(attachedContext.packageName, PackageManager.GET_META_DATA)
                screenSize = info.metaData?.getString("com.fenvozo.auth.ui.display_size")
            }
        } catch (e: JSONException) {
            // Malformed game config: use the default layout
        }

        // The match is case-sensitive, so "Small" selects the standard layout.
        return if (screenSize.equals("small", ignoreCase = false)) {
            smallBinding = StoveAuthUiTermsOfServiceSmallBinding.inflate(inflater, container, false).apply {
                // Falls back to portrait when the binding has no context.
                orientation = context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
            }
            smallBinding?.root
        } else {
            standardBinding = StoveAuthUiTermsOfServiceBinding.inflate(inflater, container, false).apply {
                orientation = context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
            }
            standardBinding?.root
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the WebView's back/forward history into the fragment bundle; it is restored in
        // onViewStateRestored.
        webView?.saveState(outState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.log(
            level = LogLevel.INFO,
            tag = logTag,
            tags = arrayListOf(LogTag.VIEW)
        )

        (attachedContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)

        // Passes false so reapplying the stored state does not overwrite it.
        setProgressVisibility(progressVisibility, false)

        // setOnClickListener returns Unit, so the elvis branch runs only when the small binding or
        // its button is null, which wires the standard layout's button instead.
        smallBinding?.closeButton?.setOnClickListener { onCloseClicked() }
            ?: standardBinding?.closeButton?.setOnClickListener { onCloseClicked() }
        val settings: WebSettings? = webView?.settings
        settings?.apply{
            javaScriptEnabled = true
            domStorageEnabled = true
            // Together with setSupportMultipleWindows, these let page calls like window.open reach
            // onCreateWindow below.
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
        }
        webView?.run{
            // Page scripts reach TermsWebInterface through the name "_StoveJSBridge", which
            // receives this fragment and its WebView.
            addJavascriptInterface(JavaScriptInterface(requireActivity(), listener = TermsWebInterface(this@TermsOfServiceFragment, webView)),
                "_StoveJSBridge"
            )
        }
        webView?.webChromeClient = object : WebChromeClient() {
            @SuppressLint("SetJavaScriptEnabled")
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // A fresh WebView serves as the popup window; it is handed to the opener through
                // WebViewTransport and sendToTarget, and returning true tells WebView a window was
                // created.
                val mWebViewPopup = WebView(attachedContext).apply {
                    webViewClient = object : WebViewClient() {
                        // The String overload lets every URL load inside the popup; only the
                        // request overload below routes URLs elsewhere.
                        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                            return false
                        }

                        override fun shouldOverrideUrlLoading(
                            view: WebView,
                            request: WebResourceRequest
                        ): Boolean {
                            val url = request.url?.toString()
                            if (url != null && url.contains("https://")) {
                                AuthUI.startWebView(this@TermsOfServiceFragment, "", url)
                                return true
                            }
                            return false
                        }
                    }
                }
                (resultMsg!!.obj as WebView.WebViewTransport).webView = mWebViewPopup
                resultMsg.sendToTarget()
                return true
            }
        }
        webView?.webViewClient = object: WebViewClient() {
            // Both overloads funnel into handleShouldOverrideUrlLoading so routing is the same on
            // every API level.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri: Uri = request.url
                return handleShouldOverrideUrlLoading(uri)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                return handleShouldOverrideUrlLoading(uri)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger.log(
                    tag = "$logTag.onPageStarted",
                    tags = arrayListOf(LogTag.WEBVIEW),
                    params = mapOf("url" to url)
                )
                // The overlay shows on each page start and hides on finish, and both values are
                // stored for a rebuilt view.
                setProgressVisibility(android.view.View.VISIBLE)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                Logger.log(
                    tag = "$logTag.onPageFinished",
                    tags = arrayListOf(LogTag.WEBVIEW),
                    params = mapOf("url" to url)
                )
                setProgressVisibility(android.view.View.GONE)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Only logs; the outcome of the SSL error is left to the superclass.
                super.onReceivedSslError(view, handler, error)
                Logger.log(
                    level = LogLevel.ERROR,
                    tag = "$logTag.onReceivedSslError",
                    tags = arrayListOf(LogTag.WEBVIEW),
                    params = mapOf("error" to error.toString())
                )
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)

                request?.apply {
                    // Only main-frame failures are logged; failures of subresources such as images
                    // and scripts are ignored.
                    if (isForMainFrame) {
                        Logger.log(
                            level = LogLevel.ERROR,
                            tag = "$logTag.onReceivedError",
                            tags = arrayListOf(LogTag.WEBVIEW),
                            params = mapOf("url" to url.toString(), "error" to error.toString())
                        )
                    }
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                request?.apply {
                    if (isForMainFrame) {
                        Logger.log(
                            level = LogLevel.ERROR,
                            tag = "$logTag.onReceivedHttpError",
                            tags = arrayListOf(LogTag.WEBVIEW),
                            params = mapOf("url" to url.toString(), "error" to errorResponse.toString())
                        )
                    }
                }
            }

            // Returns true when the URL is dispatched outside the WebView, or dropped, and false
            // to let the WebView load it. When enable_action_view is false, intent, stovewebs and
            // other non-network URLs are all swallowed without opening anything.
            private fun handleShouldOverrideUrlLoading(uri: Uri): Boolean {
                Logger.log(
                    tag = "$logTag.handleShouldOverrideUrlLoading",
                    tags = arrayListOf(LogTag.WEBVIEW),
                    params = mapOf("url" to uri.toString())
                )
                when (uri.scheme) {
                    "intent" -> {
                        try {
                            val isEnableTermsActionView = Constants.get("enable_action_view", true)
                            if (isEnableTermsActionView) {
                                // Clearing component and selector after adding BROWSABLE means the
                                // parsed intent can only reach activities that resolve it by
                                // action, data and categories, not a named class.
                                val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.component = null
                                intent.selector = null
                                com.fenvozo.base.util.Utils.startActivityIfPossible(
                                    attachedContext,
                                    intent
                                )
                            }
                        } catch(e: URISyntaxException) {
                            Logger.log(
                                level = LogLevel.ERROR,
                                tag = "$logTag.handleShouldOverrideUrlLoading",
                                tags = arrayListOf(LogTag.WEBVIEW),
                                throwable = e
                            )
                        }
                        // Returns true even when parsing fails, so the raw intent: URL is never
                        // loaded as a page.
                        return true
                    }

                    "stovewebs" -> {
                        val isEnableTermsActionView = Constants.get("enable_action_view", true)
                        if (isEnableTermsActionView) {
                            com.fenvozo.base.util.Utils.startActivityIfPossible(
                                attachedContext,
                                Intent(Intent.ACTION_VIEW, uri.buildUpon().scheme("https").build())
                            )
                        }
                        return true
                    }

                    else -> {}
                }
                // Catches remaining schemes such as mailto: or tel:; plain http and https fall
                // through to false and load in place.
                if (!URLUtil.isNetworkUrl(uri.toString())) {
                    val isEnableTermsActionView = Constants.get("enable_action_view", true)
                    if (isEnableTermsActionView) {
                        com.fenvozo.base.util.Utils.startActivityIfPossible(
                            attachedContext,
                            Intent(Intent.ACTION_VIEW, uri)
                        )
                    }
                    return true
                }
                return false
            }
        }

        Logger.log(
            tag = "$logTag.onViewCreated",
            params = mapOf("url" to url)
        )
        // Stored as visible so a rebuild before onPageFinished still shows the overlay.
        setProgressVisibility(android.view.View.VISIBLE)
        url?.let {
            // settings are passed to GroupMessageTask.configure only when
            // ReceivedMessageTask.isSupported() is true, before the URL is loaded.
            if (ReceivedMessageTask.isSupported()) {
                GroupMessageTask.configure(settings!!)
            }
            webView?.loadUrl(it)
        }

        // Registers this fragment's back handling with the host; the overridden onBackPressed
        // above holds the logic that runs on back.
        stoveBackPressed(TermsOfServiceBackAction(this))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restores the history saved in onSaveInstanceState; nothing happens on a first creation,
        // where the bundle is null.
        savedInstanceState?.let { webView?.restoreState(it) }
    }

    /**
     * Applies to both bindings; the one that was never inflated is null, so its assignment does
     * nothing.
     */
    fun setProgressVisibility(visibility: Int, saveVisibility: Boolean = true) {
        if (saveVisibility) {
            progressVisibility = visibility
        }
        standardBinding?.progress?.root?.visibility = visibility
        smallBinding?.progress?.root?.visibility = visibility
    }

    /**
     * Adds join_method to the caller's JSONObject only when providerCode is non-null and
     * non-empty, then sends the event through Log.add.
     */
    fun logEvent(eventName: String, json: JSONObject) {
        if (providerCode.orEmpty().isNotEmpty()) {
            json.putIgnoreException("join_method", providerCode.orEmpty())
        }
        Log.add(attachedContext, LogEvent(eventName, parameters = json), null)
    }

    /**
     * Flattens nested data: each top-level object contributes one entry per item of its
     * contents_list, each tagged with that object's service_id ("" if absent). Objects without
     * contents_list add nothing, null results of TermsOfServiceData.from are dropped, and a
     * non-object element makes getJSONObject throw JSONException. Example: [{service_id:"A",
     * contents_list:[c1,c2]}, {service_id:"B"}] yields at most two entries, both tagged "A".
     */
    internal fun parseTermsOfServiceDataList(array: JSONArray): List<TermsOfServiceData> {
        val list = ArrayList<TermsOfServiceData>()
        for (i in 0 until array.length()) {
            val jsonObject = array.getJSONObject(i)
            val serviceId = jsonObject.optString("service_id")
            val contentsList = jsonObject.optJSONArray("contents_list")
            if (contentsList != null) {
                for (j in 0 until contentsList.length()) {
                    val content = contentsList.getJSONObject(j)
                    TermsOfServiceData.from(serviceId, content)?.let { list.add(it) }
                }
            }
        }
        return list
    }

    /**
     * Same guarded pop as back and close, but it neither logs nor invokes listener.
     */
    fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        if (fragmentManager.isStateSaved.not()) {
            fragmentManager.popBackStack()
        }
    }

    /**
     * Example: a url containing "type=join" and "service_id=" plus the ID from
     * Utils.stoveServiceId() logs type "join", userinfo_reason "signup" and stove_join "true".
     * Without "type=join", userinfo_reason is "signin", the type value is null and stove_join is
     * "false". is_link is "Y" only when "is_link=Y" appears.
     */
    private fun onCloseClicked() {
        url?.let { provideUrl ->
            val json = JSONObject()
            json.putIgnoreException("userinfo_reason", if (provideUrl.contains(other = "type=join", ignoreCase = false)) "signup" else "signin")
            json.putIgnoreException("type", if (provideUrl.contains(other = "type=join", ignoreCase = false)) "join" else null)
            json.putIgnoreException("is_link", if (provideUrl.contains(other = "is_link=Y", ignoreCase = false)) "Y" else "N")
            val stoveId = Utils.stoveServiceId()
            json.putIgnoreException("stove_join", (provideUrl.contains(other = "type=join", ignoreCase = false) && provideUrl.contains(other = "service_id=$stoveId", ignoreCase = false)).toString())
            json.putIgnoreException("url", provideUrl)
            logEvent("click.terms.close", json)
        }
        Logger.log(
            level = LogLevel.DEBUG,
            tag = logTag,
            tags = arrayListOf(LogTag.CLICK, LogTag.CANCEL)
        )
        val fragmentManager = requireActivity().supportFragmentManager
        if (fragmentManager.isStateSaved.not()) {
            fragmentManager.popBackStack()
        }
        // Unlike back, which reports a cancel, close reports EmailUI.closeAllResult.
        listener?.invoke(EmailUI.closeAllResult, emptyList())
    }

    companion object
}

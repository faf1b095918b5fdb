/*
 * Shows a web captcha page in a WebView inside a fragment, building its load URL from the stored
 * caller UUID, that UUID's CRC32 hex digest and siteKey. The page talks back through a JavaScript
 * bridge. A WebViewClient keeps http and https navigations in place and hands intent, stovewebs
 * and other schemes to outside activities. Page start and finish toggle a progress view whose
 * state is kept in progressVisibility, so it survives view recreation on rotation. Closing by back
 * press or close button logs a close event, pops the back stack and reports Result.canceledResult
 * to listener, while the WebView is paused, resumed, saved, restored and torn down with the
 * fragment's lifecycle.
 */
package com.fenvozo.auth.ui.captcha

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.CaptchaBackAction
import com.fenvozo.auth.ui.CaptchaWebBridgeHandler
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.auth.ui.databinding.StoveAuthUiCaptchaWebBinding
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import java.net.URISyntaxException
import java.util.zip.CRC32
import org.json.JSONObject
import feature.FeatureSupport
import websettings.WebSettingsConfig

/**
 * Implements FragmentBackListener so that a back press routed to this fragment ends up in
 * onBackPressed.
 */
internal class CaptchaWebFragment : Fragment(), FragmentBackListener {
    private val logPrefix: String = "CaptchaWebFragment"

    /**
     * Appended unchanged to the captcha URL in onViewCreated, so it must be set before the view is
     * created; a null value appears in the URL as the text null.
     */
    var siteKey: String? = null
    /**
     * Receives Result.canceledResult with a null second argument when the user closes the captcha;
     * it is invoked after the back stack pop has been requested.
     */
    var listener: ((result: Result, useOther: Any?) -> Unit)? = null

    /**
     * Set in onAttach; reading it before attachment throws UninitializedPropertyAccessException.
     */
    private lateinit var attachedContext: Context
    /**
     * Non-null only between onCreateView and onDestroyView, so every view access goes through safe
     * calls.
     */
    private var binding: StoveAuthUiCaptchaWebBinding? = null
    private val webView: WebView? get() = binding?.webView
    /**
     * Kept outside the binding so a view rebuilt by onConfigurationChanged starts with the
     * progress state that the page callbacks last set.
     */
    private var progressVisibility: Int = View.GONE

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    /**
     * Copies params first and the captcha_context JSON from Constants second, so context keys
     * overwrite same-named params; unparseable context JSON is dropped by runCatching and only
     * params are sent.
     */
    fun logEvent(event: String, params: JSONObject?) {
        val logParams = JSONObject()
        params?.let { p -> p.keys().forEach { key -> logParams.put(key, p[key]) } }
        runCatching { JSONObject(Constants.get("captcha_context", "")) }.getOrNull()?.let { contextInfo ->
            contextInfo.keys().forEach { key -> logParams.put(key, contextInfo[key]) }
        }
        Log.add(this.attachedContext, LogEvent(event, parameters = logParams), null)
    }

    /**
     * Skips the pop once state is saved, because FragmentManager.popBackStack would then throw
     * IllegalStateException.
     */
    fun popBackStack() {
        requireActivity().supportFragmentManager.apply {
            if (!isStateSaved) popBackStack()
        }
    }

    /**
     * Same close sequence as the close button: log the event, pop if allowed, then notify listener
     * of cancellation.
     */
    override fun onBackPressed() {
        logEvent("click.captcha.close", null)
        requireActivity().supportFragmentManager.apply {
            if (!isStateSaved) popBackStack()
        }
        listener?.invoke(Result.canceledResult, null)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        com.fenvozo.auth.ui.Utils.contextOrientationUpdate(this.attachedContext, newConfig.orientation)
        binding?.setOrientation(newConfig.orientation)
        val fragmentManager = requireActivity().supportFragmentManager
        // Detaching and reattaching destroys and rebuilds the view, so onViewCreated runs again,
        // picks the layout for the new orientation and reloads the captcha URL.
        fragmentManager.beginTransaction().detach(this)
            .attach(this)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = StoveAuthUiCaptchaWebBinding.inflate(inflater, container, false)
        // Falls back to portrait when there is no context or configuration.
        binding!!.setOrientation(
            context?.let {
                it.resources?.configuration?.orientation
            } ?: Configuration.ORIENTATION_PORTRAIT
        )

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resumes the WebView and its timers first, because pauseTimers is process-wide and would
        // otherwise leave other WebViews paused. Loading about:blank stops the page, and the view
        // is taken out of its parent before destroy.
        webView?.let {
            it.onResume()
            it.resumeTimers()
            it.loadUrl("about:blank")
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        // Drops the binding so the destroyed views are not held past the view lifecycle.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        webView?.let {
            // pauseTimers affects every WebView in the process; onResume and onDestroyView undo
            // it.
            it.onPause()
            it.pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.let {
            it.onResume()
            it.resumeTimers()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with onViewStateRestored, which restores the WebView history from this bundle.
        webView?.saveState(outState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.traceWithDefaults(
            LogLevel.INFO, logPrefix, listOf(LogTag.VIEW)
        )
        // Do not show the keyboard when WebView is loaded.
        (this.attachedContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view.windowToken, 0
        )


        // Reapplies the stored progress state, which matters when the view is recreated while a
        // page is still loading.
        binding?.progress?.root?.visibility = progressVisibility

        binding?.webViewContainer?.removeAllViews()
        binding?.webViewContainer?.visibility = View.GONE

        // JavaScript, DOM storage and multiple-window support must be on for the captcha page to
        // run and for popups to reach onCreateWindow.
        webView?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
        }

        // Exposes JavaScriptInterface to page scripts under the name _StoveJSBridge; its callbacks
        // go to a CaptchaWebBridgeHandler built with this fragment and the WebView.
        webView?.addJavascriptInterface(
            JavaScriptInterface(requireActivity(), listener = CaptchaWebBridgeHandler(this, webView)),
            "_StoveJSBridge"
        )
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // The popup WebView is handed to the requester through WebViewTransport but never
                // added to the layout. Its client catches https navigations and opens them on a
                // separate screen with AuthUI.startWebView.
                val newWebView = WebView(this@CaptchaWebFragment.attachedContext).apply {
                    webViewClient = object : WebViewClient() {
                        @Deprecated("Deprecated in Java")
                        override fun shouldOverrideUrlLoading(
                            view: WebView,
                            url: String
                        ): Boolean {
                            return false
                        }

                        override fun shouldOverrideUrlLoading(
                            view: WebView,
                            request: WebResourceRequest
                        ): Boolean {
                            val url = request.url?.toString()
                            // Popup URLs that are null or not https return false and load inside
                            // the unattached popup WebView.
                            if (url != null && url.startsWith("https://")) {
                                AuthUI.startWebView(
                                    this@CaptchaWebFragment, "", url
                                )
                                return true
                            }
                            return false
                        }
                    }
                }
                (resultMsg!!.obj as WebView.WebViewTransport).setWebView(newWebView)
                resultMsg.sendToTarget()
                return true
            }
        }
        // For each navigation, returning false keeps it in this WebView and returning true
        // consumes it.
        webView?.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest
            ): Boolean {
                val uri = request.url
                Logger.log(
                    tag = "$logPrefix.handleShouldOverrideUrlLoading",
                    tags = listOf(LogTag.WEBVIEW),
                    params = mapOf("url" to uri.toString())
                )
                // An intent URL is parsed into an Intent, given the BROWSABLE category and
                // stripped of component and selector, so only browsable intent filters can match
                // it. It is consumed even when enable_action_view is off or parsing fails, so the
                // WebView never tries to load the scheme itself.
                when (uri.scheme) {
                    "intent" -> {
                        try {
                            if (Constants.get("enable_action_view", true)) {
                                val i = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                                i.addCategory(Intent.CATEGORY_BROWSABLE)
                                i.component = null
                                i.selector = null
                                Utils.startActivityIfPossible(
                                    this@CaptchaWebFragment.attachedContext, i
                                )
                            }
                            return true
                        } catch (e: URISyntaxException) {
                            Logger.traceWithDefaults(
                                LogLevel.ERROR,
                                "$logPrefix.handleShouldOverrideUrlLoading",
                                listOf(LogTag.WEBVIEW),
                                exception = e
                            )
                            return true
                        }
                    }

                    "stovewebs" -> {
                        if (Constants.get("enable_action_view", true)) {
                            Utils.startActivityIfPossible(
                                this@CaptchaWebFragment.attachedContext, Intent(
                                    Intent.ACTION_VIEW,
                                    uri.buildUpon().scheme("https").build()
                                )
                            )
                        }
                        return true
                    }
                }
                // isNetworkUrl is true only for http and https, so any other scheme, such as
                // mailto, is offered to an outside app and consumed; network URLs return false and
                // load here.
                if (!URLUtil.isNetworkUrl(uri.toString())) {
                    if (Constants.get("enable_action_view", true)) {
                        Utils.startActivityIfPossible(
                            this@CaptchaWebFragment.attachedContext, Intent(
                                Intent.ACTION_VIEW, uri
                            )
                        )
                    }
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                Logger.log(
                    tag = "$logPrefix.onPageFinished",
                    tags = listOf(LogTag.WEBVIEW),
                    params = mapOf("url" to url)
                )

                // The field is updated even when the binding is gone, so a rebuilt view still
                // shows the latest state.
                progressVisibility = View.GONE
                binding?.progress?.root?.visibility = progressVisibility
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger.log(
                    tag = "$logPrefix.onPageStarted",
                    tags = listOf(LogTag.WEBVIEW),
                    params = mapOf("url" to url)
                )

                progressVisibility = View.VISIBLE
                binding?.progress?.root?.visibility = progressVisibility
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures are logged; errors for subresources are ignored.
                if (request != null && request.isForMainFrame) {
                    Logger.traceWithDefaults(
                        LogLevel.ERROR,
                        "$logPrefix.onReceivedError",
                        listOf(LogTag.WEBVIEW),
                        mapOf("url" to request.url.toString(), "error" to error.toString())
                    )
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (request != null && request.isForMainFrame) {
                    Logger.traceWithDefaults(
                        LogLevel.ERROR,
                        "$logPrefix.onReceivedHttpError",
                        listOf(LogTag.WEBVIEW),
                        mapOf("url" to request.url.toString(), "error" to errorResponse.toString())
                    )
                }
            }

            override fun onReceivedSslError(
                view: WebView?, handler: SslErrorHandler?, error: SslError?
            ) {
                // The default implementation cancels the request, so pages with certificate errors
                // do not load; this override only adds logging.
                super.onReceivedSslError(view, handler, error)
                Logger.traceWithDefaults(
                    LogLevel.ERROR,
                    "$logPrefix.onReceivedSslError",
                    listOf(LogTag.WEBVIEW),
                    mapOf("error" to error.toString())
                )
            }
        }
        // Applied after the settings above, so it may change them; the non-null assertion throws
        // if the binding is not set at this point.
        if (FeatureSupport.isAvailable()) {
            WebSettingsConfig.configure(webView?.settings!!)
        }

        binding?.closeButton?.setOnClickListener {
            logEvent("click.captcha.close", null)
            requireActivity().supportFragmentManager.apply {
                if (!isStateSaved) popBackStack()
            }
            listener?.invoke(Result.canceledResult, null)
        }

        // callerDetailUUID is read from the network shared preferences, and a missing value
        // becomes an empty string.
        val prefs_network =
            this.attachedContext.getSharedPreferences("com.fenvozo.base.network", Context.MODE_PRIVATE)
        var uuid =
            prefs_network.get(this.attachedContext, "callerDetailUUID", null)
                ?: ""

        // The CRC32 of the UUID's UTF-8 bytes, formatted as 8 lowercase hex digits, is appended
        // two characters at a time; for a checksum of 0x1a2b3c4d the loop runs i = 0, 2, 4, 6 and
        // appends 1a, 2b, 3c and 4d.
        val crc = CRC32()
        crc.reset()
        crc.update(uuid.toByteArray(charset = Charsets.UTF_8))

        String.format("%08x", crc.value).let {
            for (i in 0..it.length - 2 step 2) {
                uuid += it.substring(i, i + 2)
            }
        }

        // web_captcha_url from Constants replaces the default base URL, and callerDetail, callerId
        // and siteKey are appended without URL encoding.
        Constants.get("web_captcha_url", "https://accounts.example/auth/captcha").let {
            "$it?callerDetail=$uuid&callerId=EXAMPLESDK-AuthUI-2.9.0&siteKey=$siteKey"
        }.let { loadUrl ->
            Logger.log(
                tag = "$logPrefix.onViewCreated",
                tags = listOf(LogTag.WEBVIEW),
                params = mapOf("url" to loadUrl)
            )
            webView?.loadUrl(loadUrl)
        }

        stoveBackPressed(CaptchaBackAction(this))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restores the WebView history saved in onSaveInstanceState; with no bundle nothing is
        // restored.
        savedInstanceState?.let {
            webView?.restoreState(it)
        }
    }

    companion object
}

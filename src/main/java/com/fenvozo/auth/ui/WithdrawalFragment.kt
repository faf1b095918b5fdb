/*
 * Hosts a withdrawal web page in a WebView, with its own close and back handling and result
 * reporting. onCreateView inflates the binding, and onViewCreated configures the main WebView,
 * attaches the JS bridge and both clients, then loads a URL read from Constants. Popups that pages
 * open through window.open become extra WebViews stacked over the main one in webViewContainer.
 * webViewStack is shared by onCreateWindow, onCloseWindow, the pause and resume hooks and
 * onDestroyView. File picks pass through filePathCallback and the activity-result launcher.
 * Closing pops the fragment back stack and reports a Result to listener.
 */
package com.fenvozo.auth.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.fenvozo.auth.ui.databinding.StoveAuthUiCommonWebViewBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import java.net.URISyntaxException
import java.util.Stack

import org.json.JSONObject

internal class WithdrawalFragment : Fragment(), FragmentBackListener {
    /**
     * Holds a value only between onCreateView and onDestroyView; every use goes through ?. so late
     * WebView callbacks after the view is gone do nothing.
     */
    private var binding: StoveAuthUiCommonWebViewBinding? = null
    var listener: ((Result) -> Unit)? = null
    /**
     * Set in onAttach; reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var attachedContext: Context
    /**
     * Survives the detach/attach in onConfigurationChanged, so the view log and event are sent
     * once per fragment instance, not once per view.
     */
    private var viewLogged = false
    private val tag = "WithdrawalFragment"

    private fun getWebView() : WebView? = binding?.webView
    /**
     * Popup WebViews in creation order; the top one is the visible, active window, and the main
     * WebView is not in the stack.
     */
    val webViewStack = Stack<WebView>()
    /**
     * Pending WebView file-chooser callback, owned from onShowFileChooser until the launcher
     * result consumes it and resets it to null.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Adds the popup full-size over the main WebView and shows the container before recording it
     * on the stack.
     */
    private fun push(webView: WebView) {
        val container = binding?.webViewContainer ?: return
        container.addView(webView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT))
        container.visibility = View.VISIBLE
        webViewStack.push(webView)
    }

    /**
     * Throws EmptyStackException on an empty stack, so callers check isNotEmpty first; the
     * container is hidden only once the last popup is gone.
     */
    private fun pop() {
        val webView = webViewStack.pop()
        webView.visibility = View.GONE
        binding?.webViewContainer?.removeView(webView)
        webView.destroy()
        if (webViewStack.isEmpty()) {
            binding?.webViewContainer?.visibility = View.GONE
        }
    }

    fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        // Popping after onSaveInstanceState throws IllegalStateException, so the pop is skipped in
        // that state.
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
    }

    private fun setProgressVisibility(visibility: Int) {
        binding?.progress?.root?.visibility = visibility
    }

    /**
     * Returns true when navigation is handed to another app or dropped, and false to let the
     * WebView load the URL itself. Each external launch is gated on the enable_action_view
     * constant, with true passed as the fallback.
     */
    private fun handleShouldOverrideUrlLoading(url: Uri) : Boolean {
        Logger.log(
            tag = "$tag.handleShouldOverrideUrlLoading",
            tags = arrayListOf(LogTag.WEBVIEW),
            params = mapOf("url" to url.toString())
        )
        when (url.scheme) {
            "stovewebs" -> {
                val context = attachedContext
                if (Constants.get("enable_action_view", true)) {
                    com.fenvozo.base.util.Utils.startActivityIfPossible(
                        context,
                        Intent(Intent.ACTION_VIEW, url.buildUpon().scheme("https").build())
                    )
                }
                return true
            }
            "intent" -> {
                try {
                    val context = attachedContext
                    if (Constants.get("enable_action_view", true)) {
                        // Android intent: URIs are parsed into an Intent; a malformed one is
                        // logged and still consumed.
                        val intent = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing component and selector leaves resolution to action, data and
                        // categories, and BROWSABLE limits targets to activities that accept links
                        // from a browser.
                        intent.component = null
                        intent.selector = null
                        com.fenvozo.base.util.Utils.startActivityIfPossible(context, intent)
                    }
                } catch (e: URISyntaxException) {
                    Logger.trace(
                        LogLevel.ERROR,
                        "$tag.handleShouldOverrideUrlLoading",
                        arrayListOf(LogTag.WEBVIEW),
                        mapOf("url" to url),
                        e
                    )
                }
                return true
            }
        }
        val urlString = url.toString()
        // Anything not http or https, such as mailto:x, is sent to ACTION_VIEW and returns true;
        // http and https URLs fall through to false.
        if (!URLUtil.isNetworkUrl(urlString)) {
            val context = attachedContext
            if (Constants.get("enable_action_view", true)) {
                com.fenvozo.base.util.Utils.startActivityIfPossible(
                    context,
                    Intent(Intent.ACTION_VIEW, url)
                )
            }
            return true
        }
        return false
    }

    private fun getWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            /**
             * The old String overload always lets the WebView load; only the request overload
             * applies the scheme handling.
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleShouldOverrideUrlLoading(request.url)
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                Logger.log(
                    tag = "$tag.doUpdateVisitedHistory",
                    tags = arrayListOf(LogTag.WEBVIEW),
                    params = mapOf("url" to url, "is_reload" to isReload)
                )
            }

            override fun onPageFinished(view: WebView, urlOnPageFinished: String?) {
                super.onPageFinished(view, urlOnPageFinished)
                Logger.log(
                    tag = "$tag.onPageFinished",
                    tags = arrayListOf(LogTag.WEBVIEW),
                    params = mapOf("url" to urlOnPageFinished)
                )
                // The spinner shown in onPageStarted is hidden here, so each page start and finish
                // pair toggles it once.
                setProgressVisibility(View.GONE)
            }

            override fun onPageStarted(view: WebView?, urlOnPageStarted: String?, favicon: Bitmap?) {
                super.onPageStarted(view, urlOnPageStarted, favicon)
                Logger.log(
                    tag = "$tag.onPageStarted",
                    tags = arrayListOf(LogTag.WEBVIEW),
                    params = mapOf("url" to urlOnPageStarted)
                )
                setProgressVisibility(View.VISIBLE)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Subresource failures are not logged; only errors for the top-level document are.
                if (request?.isForMainFrame == true) {
                    Logger.trace(
                        LogLevel.ERROR,
                        "$tag.onReceivedError",
                        arrayListOf(LogTag.WEBVIEW),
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
                if (request?.isForMainFrame == true) {
                    Logger.trace(
                        LogLevel.ERROR,
                        "$tag.onReceivedHttpError",
                        arrayListOf(LogTag.WEBVIEW),
                        mapOf("url" to request.url.toString(), "error" to errorResponse.toString())
                    )
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The default implementation cancels the load, so the page is blocked after the
                // error is logged.
                super.onReceivedSslError(view, handler, error)
                Logger.trace(
                    LogLevel.ERROR,
                    "$tag.onReceivedSslError",
                    arrayListOf(LogTag.WEBVIEW),
                    mapOf("error" to error)
                )
            }
        }
    }

    private fun getWebChromeClient() : WebChromeClient {
        return object : WebChromeClient() {

            override fun onCloseWindow(window: WebView?) {
                // Removes the top-most popup rather than matching the window argument.
                if (webViewStack.isNotEmpty())
                    pop()
                super.onCloseWindow(window)
            }

            @SuppressLint("SetJavaScriptEnabled")
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // Each popup gets the same settings, bridge and clients as the main WebView, so it
                // can open nested popups that are pushed onto the stack too.
                val newWebView = WebView(attachedContext).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.javaScriptCanOpenWindowsAutomatically = true
                    settings.setSupportMultipleWindows(true)
                    addJavascriptInterface(getStoveJavaScriptInterface(this), "_StoveJSBridge")
                    webViewClient = this@WithdrawalFragment.getWebViewClient()
                    webChromeClient = this@WithdrawalFragment.getWebChromeClient()
                }
                push(newWebView)
                // The new WebView is handed back through the transport, and sendToTarget lets the
                // page's window.open bind to it; returning true signals the popup was created.
                val webViewTransport = resultMsg!!.obj as WebView.WebViewTransport
                webViewTransport.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }

            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                val intent = fileChooserParams.createIntent()
                if (fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                Logger.log(
                    tag = "$tag.onShowFileChooser",
                    tags = arrayListOf(LogTag.WEBVIEW),
                    params = mapOf("intent" to intent)
                )

                // The callback is stored before launching so the result handler can find it. If no
                // activity can pick files, null is delivered at once, so the WebView is not left
                // waiting on an unanswered chooser request.
                try {
                    this@WithdrawalFragment.filePathCallback = filePathCallback
                    startActivityForResult.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    this@WithdrawalFragment.filePathCallback = null
                    filePathCallback.onReceiveValue(null)
                }
                return true
            }
        }
    }


    private fun getStoveJavaScriptInterface(webView: WebView?) : JavaScriptInterface {
        // The bridge handler gets both this fragment and the specific WebView, so calls from a
        // popup are tied to that popup.
        return JavaScriptInterface(requireActivity(), false, WebViewBridgeHandler(this, webView))
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a detach/attach the view is new, so any stack entries and container children from
        // the old view are discarded.
        webViewStack.clear()
        binding?.webViewContainer?.removeAllViews()
        binding?.webViewContainer?.visibility = View.GONE

        val settings = getWebView()?.settings
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true
        settings?.javaScriptCanOpenWindowsAutomatically = true
        settings?.setSupportMultipleWindows(true)

        getWebView()?.addJavascriptInterface(getStoveJavaScriptInterface(getWebView()), "_StoveJSBridge")
        getWebView()?.setWebChromeClient(getWebChromeClient())
        getWebView()?.setWebViewClient(getWebViewClient())
        // The URL comes from Constants, and the literal is passed as the fallback when
        // withdrawal_vn_url is unset.
        val url = Constants.get("withdrawal_vn_url", "https://id.example/oauth2/withdrawal-request")
        Logger.log(tag = "$tag.onViewCreated", params = mapOf("url" to url))
        getWebView()?.loadUrl(url)
        binding?.closeButton?.setOnClickListener {
            logEvent("click.vtco.withdrawal.close")
            requireActivity().supportFragmentManager.apply {
                if (!isStateSaved) {
                    popBackStack()
                }
            }
            // The close button reports EmailUI.closeAllResult, while the system back path reports
            // Result.canceledResult.
            listener?.invoke(EmailUI.closeAllResult)
        }
        if(!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, tag, arrayListOf(LogTag.VIEW))
            logEvent("view.vtco.withdrawal")
        }

        // Set back press behavior
        stoveBackPressed(WithdrawalBackAction(this))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Detaching and attaching rebuilds the view, which runs onDestroyView, onCreateView and
        // onViewCreated again, so the page reloads from its start URL and any open popups are
        // destroyed.
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        binding?.setOrientation(newConfig.orientation)

        // Re-attach layout
        requireActivity().supportFragmentManager.beginTransaction().apply {
            detach(this@WithdrawalFragment)
            attach(this@WithdrawalFragment)
        }.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = StoveAuthUiCommonWebViewBinding.inflate(inflater, container, false)
        // Falls back to portrait when no context or configuration is available.
        binding.setOrientation(context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Popups are destroyed first, then the main WebView, before the binding is released.
        while (webViewStack.isNotEmpty()) {
            pop()
        }
        getWebView()?.apply {
            // WebView timers are process-wide and may still be paused from onPause, so they are
            // resumed before destroy.
            resumeTimers()
            destroy()
        }
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Only the visible WebView, the top popup or else the main one, gets onPause; pauseTimers
        // still pauses JavaScript timers for every WebView in the process.
        val webView = if (webViewStack.isNotEmpty()) webViewStack.peek() else getWebView()
        webView?.apply {
            onPause()
            pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()
        // Mirrors onPause, so the same WebView is resumed and the global timers restart.
        val webView = if (webViewStack.isNotEmpty()) webViewStack.peek() else getWebView()
        webView?.apply {
            onResume()
            resumeTimers()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        logEvent("click.vtco.withdrawal.close")
        requireActivity().supportFragmentManager.apply {
            if (!isStateSaved) {
                popBackStack()
            }
        }
        listener?.invoke(Result.canceledResult)
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches STARTED.
     */
    val startActivityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Logger.log(
                tag = "$tag.registerForActivityResult",
                params = mapOf("result_code" to it.resultCode, "intent" to it.data)
            )

            // A result that arrives with no pending callback is logged only; the callback is
            // cleared before use so it is answered once.
            filePathCallback?.let { callback ->
                filePathCallback = null

                if (it.resultCode == Activity.RESULT_OK) {
                    val dataUris = it.data?.clipData
                    // Multiple picks come back in clipData, so three files give an array of three
                    // URIs; a single pick falls back to parseResult on the intent data.
                    val result = if (dataUris != null) {
                        Array(dataUris.itemCount) { i -> dataUris.getItemAt(i).uri!! }
                    } else {
                        WebChromeClient.FileChooserParams.parseResult(it.resultCode, it.data)
                    }

                    callback.onReceiveValue(result)
                } else {
                    callback.onReceiveValue(null)
                }
            }
        }

    fun logEvent(name: String, extra: JSONObject? = null) {
        // Needs attachedContext, so it is only valid after onAttach.
        Log.add(attachedContext, LogEvent(name, parameters = extra), null)
    }

    companion object
}

/*
 * Hosts a WebView screen that loads url with headers, lets pages open popup windows layered above
 * it, and reports cancellation through listener. The main WebView comes from the binding. Popups
 * live in webViewContainer and are tracked in webViewStack, whose top is the view that refresh,
 * back, forward, pause and resume act on. The chrome and view clients created in onViewCreated
 * push, pop and read that stack and the binding, and file-chooser requests pass their callback
 * through fileCallback to the activity-result launcher. An orientation change detaches and
 * reattaches the fragment, which rebuilds the view and loads url again.
 */
package com.fenvozo.auth.ui.email

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.WebViewBackAction
import com.fenvozo.auth.ui.WebViewMessageHandler2
import com.fenvozo.auth.ui.databinding.StoveAuthUiWebViewBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import java.util.Stack

/**
 * Callers set url, headers, transactionId and listener before the view is created. url and headers
 * are read once in onViewCreated, and transactionId is read on every page finish.
 */
class WebViewFragment : Fragment(), FragmentBackListener {

    internal var binding: StoveAuthUiWebViewBinding? = null
    internal val tag = "WebViewFragment"

    /**
     * The close button and system back both invoke this with Result.canceledResult and a null
     * second argument.
     */
    var listener: ((Result, extra: Any?) -> Unit)? = null

    var transactionId = ""
    var url = ""
    var headers: Map<String, String> = emptyMap()

    /**
     * An empty stack means only the main WebView is showing. Popups are pushed in the order they
     * open.
     */
    val webViewStack = Stack<WebView>()

    /**
     * This is set in onAttach and used by the clients to build popups and launch intents, so it
     * must not be read before the fragment is attached.
     */
    internal lateinit var attachedContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Detaching and reattaching in one transaction destroys and recreates the view, so the
        // layout is inflated again for the new orientation. Popups are torn down in onDestroyView,
        // and url loads from the start.
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

        val fragmentManager = requireActivity().supportFragmentManager

        fragmentManager
            .beginTransaction()
            .apply {
                detach(this@WebViewFragment)
                attach(this@WebViewFragment)
                commit()
            }
    }

    /**
     * Answers the pending file-chooser callback once. The callback is cleared first, a non-OK
     * result yields null, and otherwise clip data from a multiple selection takes priority over
     * the single URI that parseResult extracts.
     */
    internal fun handleActivityResult(result: ActivityResult) {
        val extraSelf = tag
        val fragment = "$extraSelf.startActivityForResult"

        Logger.traceWithDefaults(
            name = fragment,
            tags = listOf(LogTag.WEBVIEW),
            data = mapOf("result_code" to result.resultCode, "intent" to "${result.data}")
        )

        // With no pending callback, the result is only logged.
        fileCallback?.let { filePathCallback ->
            fileCallback = null

            val resultCode = result.resultCode
            val data = result.data

            if (resultCode != Activity.RESULT_OK) {
                filePathCallback.onReceiveValue(null)
                return
            }

            val clipData = data?.clipData
            // For example, picking three files gives clipData with itemCount 3, which becomes an
            // array of three URIs.
            val resultUris: Array<Uri>? = clipData?.let { clip ->
                val uris = mutableListOf<Uri>()
                for (index in 0 until clip.itemCount) {
                    val uri = clip.getItemAt(index).uri
                    uris.add(uri)
                }
                uris.toTypedArray()
            } ?: WebChromeClient.FileChooserParams.parseResult(resultCode, data)

            filePathCallback.onReceiveValue(resultUris)
        }
    }

    /**
     * Takes in file chooser callback from web view
     */
    internal var fileCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Starts file chooser activity for result
     */
    val startActivityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleActivityResult)

    internal fun getWebView(): WebView? = binding?.webView

    /**
     * Get the topmost WebView (the one being displayed currently).
     * If a popup was opened, returns that popup's WebView; otherwise returns the main WebView.
     */
    internal fun getCurrentWebView(): WebView? {
        return if (webViewStack.isNotEmpty()) webViewStack.peek() else getWebView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoveAuthUiWebViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // Only the topmost WebView gets onPause. pauseTimers, however, applies to every WebView in
        // the process, so JavaScript timers in the main WebView stop too.
        val webView = getCurrentWebView()

        webView?.let {
            it.onPause()
            it.pauseTimers()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Popups are removed and destroyed before the main WebView, so none of them outlives the
        // view.
        while (webViewStack.isNotEmpty()) {
            val popupWebView = webViewStack.pop()
            binding?.webViewContainer?.removeView(popupWebView)
            popupWebView.destroy()
        }

        getWebView()?.let {
            // Timers are resumed before destroying because the process-wide pause from onPause
            // would otherwise remain in force for any WebView created later.
            it.resumeTimers()
            it.destroy()
        }
        // Clearing the binding turns the clients' binding accesses into no-ops once the view is
        // gone.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val webView = getCurrentWebView()

        webView?.let {
            it.onResume()
            it.resumeTimers()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.traceWithDefaults(
            name = tag,
            tags = listOf(LogTag.VIEW),
            level = LogLevel.INFO
        )

        // The fragment starts with no popups and a hidden container, including after the rebuild
        // triggered by a configuration change.
        webViewStack.clear()

        binding?.webViewContainer?.removeAllViews()
        binding?.webViewContainer?.visibility = View.GONE

        // setSupportMultipleWindows together with javaScriptCanOpenWindowsAutomatically is what
        // makes WebView call onCreateWindow for new windows. The same settings are applied to each
        // popup.
        getWebView()?.settings?.let {
            it.javaScriptEnabled = true
            it.domStorageEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = true
            it.setSupportMultipleWindows(true)
        }
        getWebView()?.addJavascriptInterface(
            JavaScriptInterface(
                requireActivity(),
                listener = WebViewMessageHandler2(this, getWebView())
            ),
            "_StoveJSBridge"
        )
        getWebView()?.webChromeClient = FragmentWebChromeClient(this)
        getWebView()?.webViewClient = FragmentWebViewClient(this)

        Logger.traceWithDefaults(
            name = "$tag.onViewCreated",
            data = mapOf(
                "url" to url,
                "headers" to headers
            )
        )

        // The page is loaded only after both clients are set, so the first navigation already
        // passes through their scheme handling.
        getWebView()?.loadUrl(url, headers)

        // Closing reports cancellation even when the state is saved and the pop is skipped.
        binding?.closeButton?.setOnClickListener {
            val fragment = requireActivity().supportFragmentManager
            if (! fragment.isStateSaved) {
                fragment.popBackStack()
            }
            listener?.invoke(Result.canceledResult, null)
        }

        binding?.refreshButton?.setOnClickListener {
            getCurrentWebView()?.reload()
        }

        // Back first steps through the top WebView's history and then closes the top popup. On the
        // main WebView with no history and no popups, it does nothing.
        binding?.backButton?.setOnClickListener {
            val webView = getCurrentWebView()

            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else if (webViewStack.isNotEmpty()) {
                    val popupWebView = webViewStack.pop()
                    popupWebView.visibility = View.GONE
                    binding?.webViewContainer?.removeView(popupWebView)
                    popupWebView.destroy()

                    // Hide container if no more popups
                    if (webViewStack.isEmpty()) {
                        binding?.webViewContainer?.visibility = View.GONE
                    }
                }
            }
        }

        binding?.forwardButton?.setOnClickListener {
            getCurrentWebView()?.let {
                if (it.canGoForward()) {
                    it.goForward()
                }
            }
        }

        stoveBackPressed(this, WebViewBackAction(this))
    }

    /** Closes this screen (its page-close handler, WebViewMessageHandler2, calls it). */
    fun popBackStack() {
        val fragment = requireActivity().supportFragmentManager
        if (!fragment.isStateSaved) {
            fragment.popBackStack()
        }
    }

    /**
     * Unlike popBackStack, this also reports cancellation to listener, even when the pop is
     * skipped.
     */
    override fun onBackPressed() {
        val fragment = requireActivity().supportFragmentManager
        if (! fragment.isStateSaved) {
            fragment.popBackStack()
        }
        listener?.invoke(Result.canceledResult, null)
    }

    companion object
}

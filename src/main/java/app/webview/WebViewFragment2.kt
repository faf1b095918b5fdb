/*
 * Shows a web page in a fragment whose layout depends on displayConfig: a close-button layout for
 * Full and a navigation layout for anything else, with getWebView returning the WebView of
 * whichever was inflated. url, headers, cookies and displayConfig are read when the view is built,
 * so values set afterwards do not change the first load. onViewCreated configures the WebView and
 * adds the JavaScript bridge and a WebChromeClientDelegate, which writes the fullscreen and
 * file-chooser fields back here. It then loads the page or restores savedState. The pause, resume
 * and destroy hooks pass the fragment's lifecycle on to the WebView.
 */
package app.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import app.binding.view.CloseButtonBindingBase
import app.binding.view.NavigationBindingBase
import app.dispatch.WebBridgeCallback
import app.lambda.LambdaDispatcher

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.view.DisplayType
import com.fenvozo.view.StoveJavaScriptInterface
import com.fenvozo.view.ViewConfiguration

import org.json.JSONObject

class WebViewFragment2 : Fragment() {

    val logTag = "ViewFragment"

    /**
     * Read in onCreateView to pick the layout and again in onConfigurationChanged; changing it
     * once the view exists does not swap layouts.
     */
    @JvmField var displayConfig = ViewConfiguration()
    var callback: Function<*>? = null
    @JvmField var partialLayoutBinding: NavigationBindingBase? = null
    @JvmField var fullLayoutBinding: CloseButtonBindingBase? = null
    /**
     * These three are written by WebChromeClientDelegate; a non-null customView means the page's
     * fullscreen view is showing inside fullscreenContainer.
     */
    var customView: View? = null
    var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var fullscreenContainer: TouchBlockerLayout? = null
    var hasPendingLoad = false
    @JvmField var url = ""
    var headers: Map<String, String> = mapOf()
    var cookies: Map<String, String> = mapOf()
    /**
     * An empty bundle makes onViewCreated load url afresh, while a non-empty one is passed to
     * WebView.restoreState instead.
     */
    val savedState = Bundle()
    /**
     * Set in onAttach, which the fragment lifecycle runs before onViewCreated reads it to build
     * the JavaScript interface.
     */
    lateinit var attachedContext: Context
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Registered while the fragment is being constructed, because the result API requires
     * registration before the fragment is created. Any result other than RESULT_OK answers the
     * stored callback with null, meaning a cancelled pick, and the callback is then cleared so
     * each launch is answered once.
     */
    val fileChooserLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val results = if (result.resultCode == Activity.RESULT_OK) {
            WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
        } else {
            null
        }
        filePathCallback?.onReceiveValue(results)
        filePathCallback = null
    }

    fun getWebView(): WebView? {
        // The partial binding is checked first; before onCreateView has run, both bindings are
        // null and this returns null.
        return partialLayoutBinding?.webView ?: fullLayoutBinding?.webView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the navigation layout follows orientation; the Full layout ignores it.
        if (displayConfig.displayType == DisplayType.Partial) {
            partialLayoutBinding?.setOrientation(newConfig.orientation)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (displayConfig.displayType == DisplayType.Full) {
            fullLayoutBinding = CloseButtonBindingBase.inflate(inflater, container, false).also {
                it.configuration = displayConfig
            }
            return fullLayoutBinding?.root
        }
        partialLayoutBinding = NavigationBindingBase.inflate(inflater, container, false).also {
            it.configuration = displayConfig
            // With no context, portrait is assumed; navigation is enabled only for the
            // right-to-left layout direction, whose value is 1.
            it.orientation = context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
            it.enableNavigation = context?.resources?.configuration?.layoutDirection == 1
        }
        return partialLayoutBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webView = getWebView()
        webView?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        viewLifecycleOwnerLiveData.observe(viewLifecycleOwner, FunctionObserver(LambdaDispatcher(9, this), 0))

        val jsInterface = StoveJavaScriptInterface(
            attachedContext,
            WebBridgeCallback(2, this) as (String, String?, String?) -> Unit
        )
        // Page scripts reach the bridge under the global name _StoveJSBridge.
        webView?.addJavascriptInterface(jsInterface, "_StoveJSBridge")
        // Type 0 selects the WebViewFragment2 branches of WebChromeClientDelegate, which store
        // fullscreen and file-chooser state on this fragment.
        webView?.webChromeClient = WebChromeClientDelegate(0, this)
        webView?.let { it.webViewClient = MultiWebViewClient(this, it, 0) }

        if (savedState.isEmpty()) {
            // header and cookie values may carry credentials, so only their names are logged
            Logger.traceWithDefaults(
                name = "$logTag.onViewCreated",
                tags = arrayListOf(LogTag.WEBVIEW),
                data = mapOf(
                    "url" to url,
                    "headers" to JSONObject(headers.mapValues { "***" }),
                    "cookies" to JSONObject(cookies.mapValues { "***" })
                )
            )

            val dividerView = partialLayoutBinding?.bottomDivider ?: fullLayoutBinding?.divider
            dividerView?.visibility = View.VISIBLE

            // Cookies are set for the url's host before loadUrl so the first request can carry
            // them; a url without a host skips the cookies but is still loaded.
            if (cookies.isNotEmpty()) {
                val host = Uri.parse(url).host
                if (host != null) {
                    val cookieManager = CookieManager.getInstance()
                    cookies.forEach { (name, value) ->
                        cookieManager.setCookie(host, "$name=$value")
                    }
                }
            }
            // The headers go only with this initial request, not with later navigations inside the
            // page.
            webView?.loadUrl(url, headers)
        } else {
            webView?.restoreState(savedState)
        }

        (partialLayoutBinding?.homeButton ?: fullLayoutBinding?.homeButton)
            ?.setOnClickListener(WebNavigationClickListener(this, 0))
        (partialLayoutBinding?.backButton ?: fullLayoutBinding?.backButton)
            ?.setOnClickListener(WebNavigationClickListener(this, 1))
        (partialLayoutBinding?.forwardButton ?: fullLayoutBinding?.forwardButton)
            ?.setOnClickListener(WebNavigationClickListener(this, 2))
        (partialLayoutBinding?.refreshButton ?: fullLayoutBinding?.refreshButton)
            ?.setOnClickListener(WebNavigationClickListener(this, 3))
        (partialLayoutBinding?.closeImage ?: fullLayoutBinding?.closeImage)
            ?.setOnClickListener(WebNavigationClickListener(this, 4))
        (partialLayoutBinding?.disallowedDayText ?: fullLayoutBinding?.disallowedDayText)
            ?.setOnClickListener(WebNavigationClickListener(this, 5))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getWebView()?.apply {
            // pauseTimers acts on every WebView in the process, so timers are resumed here before
            // the view is destroyed.
            resumeTimers()
            destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        getWebView()?.apply {
            // WebView.onPause stops this view's own processing, and onResume below undoes both
            // calls in the same order.
            onPause()
            pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()
        getWebView()?.apply {
            onResume()
            resumeTimers()
        }
    }

    companion object {
        @JvmField
        var emptyMap: Map<String, String> = mapOf()
    }
}

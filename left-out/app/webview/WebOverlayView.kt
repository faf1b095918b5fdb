/*
 * Shows a queue of web view requests one at a time inside an overlay FrameLayout, using a full or
 * a partial layout chosen by each request's display type. setRequests fills the queue, and
 * showNextRequest takes the next request and logs how long the previous one was on screen. When
 * the queue is empty, showNextRequest calls closeOverlay instead. showRequest rebuilds the layout,
 * sets up the WebView, sets cookies, loads the URL and wires the layout's buttons. Back input goes
 * through handleBackPress, and closeOverlay detaches the view, reports the results and clears
 * activity, so activity must be set before closing for the report to run.
 */
package app.webview

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import app.binding.view.FullOverlayBinding
import app.binding.view.PartialOverlayBinding
import app.dispatch.WebBridgeCallback
import app.insets.ApplyInsetsListener

import com.fenvozo.base.result.Result
import com.fenvozo.view.BottomCloseButtonType
import com.fenvozo.view.DisplayType
import com.fenvozo.view.StoveJavaScriptInterface
import com.fenvozo.view.ViewRequest
import com.fenvozo.view.ViewUI

import org.json.JSONArray
import org.json.JSONObject

class WebOverlayView(context: ContextThemeWrapper) : FrameLayout(context) {

    val overlayTag = "ViewOverlay"
    /**
     * Queue of requests still to show; showNextRequest removes requests from the front.
     */
    val pendingRequests = ArrayList<ViewRequest>()
    /**
     * Requests that were closed directly while their bottom close button type was Text or
     * DoNotShowNeverText; passed to the report in closeOverlay.
     */
    val closedRequests = ArrayList<ViewRequest>()
    /**
     * One entry is added each time a shown request is left, holding its sequence and how long it
     * was visible.
     */
    val exposureLog = JSONArray()

    var currentRequest: ViewRequest? = null
    /**
     * Baseline from SystemClock.elapsedRealtime, set right after each request is shown and read
     * when it is left.
     */
    var exposureStartMillis: Long = 0
    var activity: Activity? = null
    var backCallback: BackInvokeCallback? = null
    private var finishCallback: ((Result?, Map<String, String?>?) -> Unit)? = null

    var partialBinding: PartialOverlayBinding? = null
    var fullBinding: FullOverlayBinding? = null
    var dismissPending = false

    var customView: TouchBlockerLayout? = null
    var customViewHolder: View? = null
    var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var uploadCallback: ValueCallback<Any>? = null
    var webViewState: Bundle = Bundle()

    /**
     * Only one binding is non-null after showRequest, so this returns the WebView of whichever
     * layout is current.
     */
    val webView: WebView?
        get() = partialBinding?.webView ?: fullBinding?.webView

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this, ApplyInsetsListener(8))
    }

    private fun setProgressVisibility(visibility: Int) {
        // The partial layout uses its footer divider as the progress indicator, and the full
        // layout uses its top divider.
        val divider = partialBinding?.footerDivider ?: fullBinding?.topDivider
        divider?.visibility = visibility
    }

    // ── 뷰 표시 ──

    fun showRequest(request: ViewRequest) {
        // Clearing both bindings makes the webView getter and the button lookups below see only
        // the layout being built now.
        removeAllViews()
        partialBinding = null
        fullBinding = null

        val inflater = LayoutInflater.from(ContextThemeWrapper(context, R.style.BaseActivity))
        val viewConfiguration = request.viewConfiguration

        val view: View
        if (viewConfiguration.displayType == DisplayType.Full) {
            val binding = FullOverlayBinding.inflate(inflater, this, false)
            binding.configuration = viewConfiguration
            fullBinding = binding
            view = binding.root
        } else {
            val binding = PartialOverlayBinding.inflate(inflater, this, false)
            binding.configuration = viewConfiguration
            binding.orientation = context.resources.configuration.orientation
            binding.enableNavigation = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            partialBinding = binding
            view = binding.root
        }
        addView(view)

        val webView = this.webView
        webView?.let {
            val settings = it.settings
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            it.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            it.setBackgroundColor(Color.WHITE)
        }
        // The overlay itself is also hardware-layered, not just the WebView.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        val jsInterface = StoveJavaScriptInterface(context, WebBridgeCallback(3, this))
        // The bridge name must match the one removed in closeOverlay, or the interface stays on
        // the WebView after closing.
        webView?.addJavascriptInterface(jsInterface, "_StoveJSBridge")

        webView?.webChromeClient = WebChromeClientDelegate(1, this)
        if (webView != null) {
            webView.webViewClient = MultiWebViewClient(this, webView, 1)
        }

        // 상태는 항상 새로 만들어지므로 복원 분기는 실행되지 않는다
        webViewState = Bundle()
        if (webViewState.isEmpty) {
            // A value of 0 is View.VISIBLE, so the progress divider shows while the page loads.
            setProgressVisibility(0)
            val viewUrl = request.url
            val cookies = request.cookies
            if (cookies.isNotEmpty()) {
                // Cookies are set for the host of the request URL only; if the URL has no host, no
                // cookies are set but the page still loads.
                val domain = Uri.parse(viewUrl).host
                if (domain != null) {
                    val cookieManager = CookieManager.getInstance()
                    for ((key, value) in cookies) {
                        // Each map entry becomes one "key=value" cookie string.
                        cookieManager.setCookie(domain, "$key=$value")
                    }
                }
            }
            webView?.loadUrl(request.url, request.headers)
        } else {
            webView?.restoreState(webViewState)
        }

        // Each lookup pairs a partial-layout view with a full-layout view, so one listener covers
        // whichever layout was inflated.
        val doneButton = partialBinding?.doneButton ?: fullBinding?.todayButton
        doneButton?.setOnClickListener { closeOverlay(Result.successResult, null) }

        val backButton = partialBinding?.backButton ?: fullBinding?.cancelButton
        backButton?.setOnClickListener { handleBackPress() }

        val nextButton = partialBinding?.nextButton ?: fullBinding?.confirmButton
        // Moves to the next request without marking the current one as closed, because
        // shouldCloseNow is false.
        nextButton?.setOnClickListener { showNextRequest(emptyMap(), false) }

        val helpButton = partialBinding?.helpButton ?: fullBinding?.closeButton
        helpButton?.setOnClickListener { closeOverlay(Result.successResult, null) }

        val titleRow = partialBinding?.logoImage ?: fullBinding?.closeImage
        titleRow?.setOnClickListener { closeOverlay(Result.successResult, null) }

        val title = partialBinding?.titleText ?: fullBinding?.disallowedDayText
        title?.setOnClickListener { closeOverlay(Result.successResult, null) }
    }

    // ── 데이터 관리 ──

    fun setRequests(requests: List<ViewRequest>) {
        pendingRequests.clear()
        pendingRequests.addAll(requests)
    }

    fun setFinishCallback(callback: (Result?, Map<String, String?>?) -> Unit) {
        finishCallback = callback
    }

    fun showNextRequest(resultParams: Map<String, String?>?, shouldCloseNow: Boolean) {
        val current = currentRequest
        if (current != null) {
            if (shouldCloseNow) {
                val buttonType = current.viewConfiguration.bottomCloseButtonType
                // Only these two close button types record the request as closed; with any other
                // type, closing leaves closedRequests unchanged.
                if (buttonType == BottomCloseButtonType.Text || buttonType == BottomCloseButtonType.DoNotShowNeverText) {
                    closedRequests.add(current)
                }
            }
            // A missing sequence is logged as 0. For example, if exposureStartMillis was 10000 and
            // the clock now reads 12500, the entry holds an exposure time of 2500.
            val sequence = current.sequence ?: 0
            val elapsed = SystemClock.elapsedRealtime() - exposureStartMillis
            val exposureInfo = JSONObject()
            exposureInfo.put("sequence", sequence)
            exposureInfo.put("exposureTimeMillis", elapsed)
            exposureLog.put(exposureInfo)
        }

        val next = pendingRequests.removeFirstOrNull()
        currentRequest = next
        if (next == null) {
            // With nothing left to show, the overlay closes and resultParams are passed through.
            closeOverlay(Result.successResult, resultParams)
        } else {
            showRequest(next)
            exposureStartMillis = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Back handling goes in priority order: hide the keyboard, then dismiss a custom view, then go
     * back in web history, and only then advance to the next request.
     */
    fun handleBackPress() {
        val act = activity
        if (act != null) {
            // 키보드가 열려 있으면 먼저 닫는다
            val decorView = act.window.decorView
            val insets = ViewCompat.getRootWindowInsets(decorView)
            if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())) {
                WindowInsetsControllerCompat(act.window, decorView).hide(WindowInsetsCompat.Type.ime())
                return
            }
        }

        val customViewHolder = this.customViewHolder
        // When a custom view is showing, back always stops here, even if activity is null and the
        // view cannot be removed.
        if (customViewHolder != null) {
            val act2 = activity
            if (act2 != null) {
                // The decor view is cast to FrameLayout so that customView can be removed from it.
                val decorView = act2.window.decorView as FrameLayout
                decorView.removeView(customView)
                this.customView = null
                this.customViewHolder = null
                customViewCallback?.onCustomViewHidden()
            }
            return
        }

        val wv = webView
        if (wv != null && wv.canGoBack()) {
            wv.goBack()
            return
        }

        showNextRequest(emptyMap(), false)
    }

    fun closeOverlay(result: Result?, resultParams: Map<String, String?>?) {
        val act = activity
        // On API 33 and above, the back callback is unregistered from the activity's dispatcher
        // and the reference is dropped.
        if (Build.VERSION.SDK_INT >= 33) {
            val bc = backCallback
            if (bc != null && act != null) {
                val dispatcher = if (Build.VERSION.SDK_INT >= 33) act.onBackInvokedDispatcher else null
                dispatcher?.unregisterOnBackInvokedCallback(bc)
            }
            backCallback = null
        }

        // The overlay removes itself from its parent before results are reported.
        val parent = this.parent
        (parent as? ViewGroup)?.removeView(this)

        // The report runs only while activity is still set. A second call finds activity null, so
        // it skips the report but still invokes finishCallback.
        if (act != null) {
            val appContext = act.applicationContext
            if (appContext != null) {
                ViewUI.g(appContext, result, resultParams, closedRequests, exposureLog)
            }
        }
        finishCallback?.invoke(result, resultParams)

        try {
            // The WebView is resumed and then pointed at a blank page, and the bridge is removed.
            // Any throw here is caught, so activity is still cleared.
            val wv = webView
            if (wv != null) {
                wv.onResume()
                wv.resumeTimers()
                wv.loadUrl("about:blank")
                wv.removeJavascriptInterface("_StoveJSBridge")
            }
        } catch (e: Throwable) {
            // swallow
        }
        this.activity = null
    }

    // ── 키 이벤트 및 설정 변경 ──

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key-up of BACK is consumed; the key-down and all other keys go to the default
        // dispatch.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            handleBackPress()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post(OverlayRunnable(this, 0))
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            post(OverlayRunnable(this, 2))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Nothing is re-laid out unless a request is currently shown.
        val configuration = currentRequest?.viewConfiguration
        if (configuration != null) {
            if (configuration.displayType == DisplayType.Partial) {
                partialBinding?.orientation = newConfig.orientation
                // Layout direction is read from the context's resources, not from newConfig.
                partialBinding?.enableNavigation =
                    context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            }
            post(OverlayRunnable(this, 1))
        }
    }

    companion object {
        @JvmStatic
        fun updateProgressVisibility(view: WebOverlayView, visibility: Int) {
            view.setProgressVisibility(visibility)
        }

        const val DEFAULT_VALUE = 0x0
    }
}

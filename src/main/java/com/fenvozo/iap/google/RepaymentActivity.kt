/*
 * Shows a full-screen WebView page (path ending GOOGLE_PLAY/voidedlist) that the user cannot back
 * out of, and links page script to billing through a JavaScript interface and a billing listener.
 * onCreate binds the views, registers the listener with Google.instance, copies its products into
 * productsJson and loads the page. onDestroy unregisters the back callback, runs
 * onDestroyCallback, destroys the WebView and removes the listener. onPause and onResume pass the
 * lifecycle on to the WebView and its process-wide timers, while the focus and system-UI hooks
 * keep re-applying immersive mode.
 */
package com.fenvozo.iap.google

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import binding.ScreenBinding
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.PurchaseDetail
import com.fenvozo.iap.internal.JavaScriptInterface
import app.dispatch.ApiTask
import app.dispatch.IapActionHandler
import app.dispatch.EmptyBackCallback
import dispatch.RepaymentChromeClient
import dispatch.RepaymentWebViewClient
import app.dispatch.WebBridgeCallback
import org.json.JSONObject
import views.SingleViewBinding

class RepaymentActivity : Activity() {
    val tag = "RepaymentActivity"

    /**
     * Set once the views are bound in onCreate and null before that, so the lifecycle methods
     * guard on it.
     */
    var binding: ScreenBinding? = null

    /**
     * Run at most once from onDestroy and then cleared; replaced with a no-op if the activity is
     * destroyed without finish having been called.
     */
    @JvmField var onDestroyCallback: (() -> Unit)? = null
    /**
     * Becomes true only after super.finish returns; onDestroy uses it to tell an explicit finish
     * from other destruction.
     */
    var finished: Boolean = false
    /**
     * Kept so onDestroy can remove the exact instance that onCreate added.
     */
    var billingListener: WebBridgeCallback? = null
    /**
     * Only set on API 33+, where it is the registered back handler that onDestroy unregisters.
     */
    var backCallback: OnBackInvokedCallback? = null

    /**
     * Maps each product identifier from Google.instance to its JSON form; a repeated identifier
     * keeps the last product's JSON.
     */
    val productsJson = JSONObject()
    @JvmField var pendingPayload = ""

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun setImmersiveMode(view: View) {
            // The LAYOUT_* flags lay content out behind the bars, HIDE_NAVIGATION and FULLSCREEN
            // hide them, and IMMERSIVE_STICKY lets them reappear only briefly after a swipe.
            view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }

        @JvmStatic
        fun postOnUiThread(activity: RepaymentActivity, outputProductActivated: String, productBillingKey: String) {
            // Wraps the activity and both strings in an ApiTask and hands it to ThreadHelper to
            // run on the UI thread; the trailing 0 is passed through as is.
            ThreadHelper.runOnUiThread(ApiTask(activity, outputProductActivated, productBillingKey, 0))
        }
    }

    override fun finish() {
        super.finish()
        finished = true
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.trace(name = tag, tags = arrayListOf(LogTag.VIEW))

        // Inflate the layout and bind its required views
        val root = layoutInflater.inflate(2131427505, null, false)
        val layout = root as ConstraintLayout
        // Each required child lookup throws NullPointerException naming the resource when the view
        // is absent, so a layout missing any of them fails here in onCreate.
        val progressContainer = ViewBindings.findChildViewById<View>(root, 2131231194)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(2131231194)))
        // The ProgressBar result is not kept; this lookup only asserts that it exists inside
        // progressContainer.
        ViewBindings.findChildViewById<ProgressBar>(progressContainer, 2131231200)
            ?: throw NullPointerException("Missing required view with ID: ".plus(progressContainer.resources.getResourceName(2131231200)))
        val progressBinding = SingleViewBinding(4, progressContainer as ConstraintLayout)
        val webview = ViewBindings.findChildViewById<WebView>(root, 2131231405)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(2131231405)))
        val screenBinding = ScreenBinding(layout, progressBinding, webview, 3)
        binding = screenBinding
        setContentView(layout)

        // The base comes from the Constants key eshop_url, with a built-in default when it is
        // unset, and the fixed path is appended to it.
        val url = "${Constants.get("eshop_url", "https://shop.example")}/popup/GOOGLE_PLAY/voidedlist"
        with(webview.settings) {
            // Script must be enabled for the page to reach the interface added below; DOM storage
            // is turned on as well.
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        @Suppress("UNCHECKED_CAST")
        Google.instance?.addListener(WebBridgeCallback(0, this).also { billingListener = it } as (Result, Product?, PurchaseDetail?) -> Unit)
        with(webview) {
            // Page script reaches the activity through this interface under the name
            // _StoveJSBridge; the handler is also given screenBinding.
            addJavascriptInterface(JavaScriptInterface(this@RepaymentActivity, IapActionHandler(1, this@RepaymentActivity, screenBinding)), "_StoveJSBridge")
            webViewClient = RepaymentWebViewClient(0, this@RepaymentActivity)
            webChromeClient = RepaymentChromeClient()

            // Products are copied before loadUrl, so productsJson is already filled when the page
            // starts; with no Google instance it stays empty.
            Google.instance?.products?.forEach {
                productsJson.put(it.productIdentifier, it.toJSONObject())
            }
            // A transparent background lets the layout behind the WebView show through wherever
            // the page draws nothing.
            setBackgroundColor(Color.TRANSPARENT)

            Logger.trace(
                name = "${this@RepaymentActivity.tag}.onCreate",
                tags = arrayListOf(LogTag.WEBVIEW),
                data = mapOf("url" to url),
            )

            loadUrl(url)
        }

        // Before API 33 this is handled via onBackPressed, so we don't need to
        // register a callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Prevent back navigation.
            val emptyBackCallback = EmptyBackCallback()
            backCallback = emptyBackCallback

            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, emptyBackCallback)
        }
    }

    @Keep
    override fun onBackPressed() {
        // API Pre 33 - Prevent back navigation.
    }

    override fun onDestroy() {
        // API 33+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback?.let(onBackInvokedDispatcher::unregisterOnBackInvokedCallback)
            backCallback = null
        }

        super.onDestroy()

        // Without an explicit finish, any callback set from outside is swapped for a no-op, so it
        // never fires when, for example, the system destroys the activity.
        if (!finished) {
            onDestroyCallback = { }
        }

        // The field is cleared before the call, so a callback that reads the field sees null and
        // the callback runs only once.
        onDestroyCallback?.let { callback ->
            onDestroyCallback = null
            callback.invoke()
        }

        binding?.let {
            with(it.content as WebView) {
                // pauseTimers affects every WebView in the process; resuming before destroy keeps
                // a pause made in onPause from outliving this activity.
                resumeTimers()
                destroy()
            }
        }

        // Removes the same listener instance that was added; if Google.instance is null by now,
        // nothing is removed.
        Google.instance?.let {
            @Suppress("UNCHECKED_CAST")
            billingListener?.let { listener -> it.removeListener(listener as (Result, Product?, PurchaseDetail?) -> Unit) }
        }
    }

    override fun onPause() {
        super.onPause()
        binding?.let {
            (it.content as WebView?)?.apply {
                onPause()
                pauseTimers()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The listener is set again on every resume; whenever the FULLSCREEN bit drops out of the
        // visibility, meaning the bars are shown, the immersive flags are re-applied.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            // Navigation bar appears
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // Hide the nav bar and status bar
                setImmersiveMode(window.decorView)
            }
        }

        binding?.let {
            (it.content as WebView?)?.apply {
                onResume()
                resumeTimers()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val decorView = window.decorView
            // Posted to the decor view's queue so the flags are set after the focus change has
            // been handled, not during it.
            decorView.post { setImmersiveMode(decorView) }
        }
    }
}

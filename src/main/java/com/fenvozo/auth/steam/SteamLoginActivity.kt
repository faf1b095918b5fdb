/*
 * Hosts the Steam login page in a WebView and reduces every way the screen can end to one deferred
 * callback. onCreate loads the URL passed under SteamProvider.LoginURLKey, wires the JavaScript
 * bridge to LoginMessageHandler and shows a progress view while pages load. On API 33 and above it
 * also registers a back callback. Each exit path stores its own callback before finishing: the
 * close button, back press, back gesture and setCallbackAndFinish. onDestroy runs the stored
 * callback once, and substitutes LoginCanceledC when the activity is destroyed without finish
 * having been called.
 */
package com.fenvozo.auth.steam

import com.fenvozo.base.result.Result
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.Keep
import com.fenvozo.auth.steam.databinding.StoveAuthSteamLoginBinding
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel

@Suppress("SpellCheckingInspection")
internal class SteamLoginActivity : Activity() {
    private val logTag = "SteamLoginActivity"
    private var binding: StoveAuthSteamLoginBinding? = null

    private var callback: (() -> Unit)? = null
    /**
     * Set by finish so that onDestroy can tell a deliberate exit apart from destruction without
     * finish.
     */
    private var finished = false

    override fun finish() {
        super.finish()
        finished = true
    }

    @Keep
    override fun onBackPressed() {
        // super.onBackPressed finishes the activity first. The callback assigned afterwards still
        // counts, because it is only read in onDestroy.
        super.onBackPressed()
        callback = LoginCanceledA.INSTANCE as () -> Unit
    }

    @Suppress("SpellCheckingInspection")
    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty URL, which is still passed to loadUrl.
        intent.getStringExtra(SteamProvider.LoginURLKey).orEmpty().also { url ->
            StoveAuthSteamLoginBinding.inflate(layoutInflater).apply {
                binding = this
                setContentView(root)

                closeButton.setOnClickListener(::finishOnClose)

                with(webView) {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true

                    // Page scripts call the bridge under InterfaceName, and LoginMessageHandler,
                    // bound to this activity, handles their messages.
                    addJavascriptInterface(
                        JavaScriptInterface(LoginMessageHandler(this@SteamLoginActivity) as (String, String?) -> Unit),
                        JavaScriptInterface.InterfaceName
                    )

                    this.webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView, url: String) {
                            super.onPageFinished(view, url)
                            Logger.traceWithDefaults(
                                LogLevel.DEBUG,
                                "$logTag.onCreated",
                                listOf("onPageFinished"),
                                mapOf("url" to url)
                            )
                            binding?.progress?.root?.visibility = View.GONE
                        }

                        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                            super.onPageStarted(view, url, favicon)
                            Logger.traceWithDefaults(
                                LogLevel.DEBUG,
                                "$logTag.onPageStarted",
                                data = mapOf("url" to url)
                            )
                            binding?.progress?.root?.visibility = View.VISIBLE
                        }
                    }

                    loadUrl(url)
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback = OnBackInvokedCallback { finishOnDismiss() }
            val dispatcher = onBackInvokedDispatcher
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback!!)
        }
    }

    private fun finishOnClose(view: View) {
        callback = LoginCanceledB.INSTANCE as () -> Unit
        finish()
    }

    /**
     * Lets the bridge handler end the screen with a chosen result. The callback runs later in
     * onDestroy, not here.
     */
    fun setCallbackAndFinish(callback: () -> Unit) {
        this.callback = callback
        finish()
    }

    private var backCallback: OnBackInvokedCallback? = null

    @Keep
    override fun onDestroy() {
        // Unregister before super.onDestroy so the dispatcher keeps no reference to this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback?.let {
                onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
            }
            backCallback = null
        }

        super.onDestroy()
        // Destruction without finish counts as cancellation and overrides any callback already
        // stored.
        if (!finished) callback = LoginCanceledC.INSTANCE as () -> Unit
        // The field is cleared before the callback runs, so the same callback cannot fire twice.
        callback?.let {
            callback = null
            it()
        }
    }

    private fun hideSystemUi() {
        window.decorView.apply {
            post {
                systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Go back to immersive mode once the status bar shows up again.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and 0x00000004) == 0) hideSystemUi()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) hideSystemUi()
    }

    /**
     * Called by the API 33+ back callback registered in onCreate; it stores its own cancel
     * callback and then finishes.
     */
    private fun finishOnDismiss() {
        callback = LoginCanceledD.INSTANCE as () -> Unit
        finish()
    }
}

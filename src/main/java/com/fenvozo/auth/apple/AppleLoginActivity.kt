/*
 * Every exit path stores an action in callback and lets the activity finish, and onDestroy runs
 * whichever action was stored last, at most once. The finished flag, set by finish, separates an
 * exit chosen by the user from the system destroying the screen, which is reported as
 * CanceledResultAction instead. The close button, the Back key and the API 33+ back callback each
 * store a different cancel action. hideSystemUi runs when the window gains focus and from the
 * visibility listener set in onResume, so the page stays full screen.
 */
package com.fenvozo.auth.apple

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
import com.fenvozo.auth.apple.databinding.StoveAuthAppleLoginBinding

/**
 * Shows the Sign in with Apple page (URL in the intent under AppleProvider.LoginURLKey) full
 * screen. The page answers through the bridge (AppleCallbackListener); closing, going back or
 * destroying the screen reports a cancel. The answer is delivered from onDestroy, once.
 */
class AppleLoginActivity : Activity() {
    private var binding: StoveAuthAppleLoginBinding? = null
    /**
     * The action to report. The last assignment made before onDestroy wins, and onDestroy clears
     * it before running it, so it fires at most once.
     */
    private var callback: (() -> Unit)? = null
    /**
     * True once finish has run. If it is still false in onDestroy, the system tore the screen down
     * without finish.
     */
    private var finished = false
    /**
     * Held only on API 33+, so onDestroy can unregister this same instance.
     */
    private var backCallback: OnBackInvokedCallback? = null

    override fun finish() {
        super.finish()
        // Set after super.finish, so any call to finish marks the exit as deliberate, including
        // the one made inside super.onBackPressed.
        finished = true
    }

    @Keep
    override fun onBackPressed() {
        super.onBackPressed()
        // Assigned after super.onBackPressed has already finished the activity. onDestroy comes
        // later, so this is the action that gets reported.
        callback = AppleCanceledAction.INSTANCE as () -> Unit
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, not null, before it reaches loadUrl.
        val url = intent.getStringExtra(AppleProvider.LoginURLKey).orEmpty()
        val binding = StoveAuthAppleLoginBinding.inflate(layoutInflater).also { binding = it }
        setContentView(binding.root)
        binding.closeButton.setOnClickListener { setCallbackAndFinish(CancelResultAction.INSTANCE as () -> Unit) }
        with(binding.webView) {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // The bridge's listener is built on this activity, and the page reaches the bridge
            // under JavaScriptInterface.InterfaceName.
            addJavascriptInterface(JavaScriptInterface(AppleCallbackListener(this@AppleLoginActivity) as (String, String?) -> Unit), JavaScriptInterface.InterfaceName)
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // The progress overlay is shown at each page start and hidden again when that
                    // page finishes.
                    binding.progress.root.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    binding.progress.root.visibility = View.GONE
                }
            }
            loadUrl(url)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33+, back events delivered to the dispatcher report AuthCanceledAction
            // through setCallbackAndFinish rather than going through onBackPressed.
            backCallback = OnBackInvokedCallback { setCallbackAndFinish(AuthCanceledAction.INSTANCE as () -> Unit) }.also {
                onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Immersive mode comes back once the status bar shows again.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) hideSystemUi()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) hideSystemUi()
    }

    /** The answer runs from onDestroy, after the screen is gone. */
    fun setCallbackAndFinish(callback: () -> Unit) {
        this.callback = callback
        finish()
    }

    @Keep
    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Unregistered before super.onDestroy, so the dispatcher keeps no callback tied to
            // this activity.
            backCallback?.let { onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it) }
            backCallback = null
        }
        super.onDestroy()
        // Example: the system destroys the screen while the page is open. finished is false, so
        // whatever action was stored is replaced by CanceledResultAction.
        if (!finished) callback = CanceledResultAction.INSTANCE as () -> Unit
        callback?.let {
            // Cleared before the call, so the same action cannot run a second time.
            callback = null
            it()
        }
    }

    private fun hideSystemUi() {
        window.decorView.apply {
            // Posted, so the flags are applied after the current focus or visibility callback
            // returns rather than during it.
            post {
                // Sticky immersive mode hides the status and navigation bars while the layout is
                // sized as if they were absent, so the page does not shift when the bars briefly
                // reappear.
                systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }
}

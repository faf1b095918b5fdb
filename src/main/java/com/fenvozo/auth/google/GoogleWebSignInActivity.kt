/*
 * Signs in through Google's OAuth page in a WebView and reports the returned authorization code.
 * onCreate builds the auth URL from the clientId and callbackUrl extras and loads it. The
 * WebViewClient checks each page start, and once a URL begins with callbackUrl it reads the code
 * query parameter and finishes. As in the native sign-in activity, outcomes are queued in callback
 * and delivered from onDestroy, and a destroy without finish reports cancel. The activity also
 * keeps the system bars hidden in immersive mode whenever it has focus.
 */
package com.fenvozo.auth.google

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import com.fenvozo.auth.google.databinding.StoveAuthGoogleWebSignInBinding
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

/**
 * web 페이지를 사용하는 Google 로그인 액티비티.
 */
internal class GoogleWebSignInActivity : Activity() {
    private val tag = "GoogleWebSignInActivity"
    /**
     * Set only by the finish override and read in onDestroy.
     */
    private var isFinished = false
    /**
     * Pending report, replaced by each later assignment and run once, then cleared, in onDestroy.
     */
    private var callback: (() -> Unit)? = null

    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = StoveAuthGoogleWebSignInBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras become empty strings, so a single emptiness check below covers both
        // absent and blank values.
        val clientId = intent.getStringExtra("clientId") ?: ""
        val callbackUrl = intent.getStringExtra("callbackUrl") ?: ""

        Logger.traceWithDefaults(
            name = "$tag.onCreate",
            data = mapOf(
                "client_id" to clientId,
                "callback_url" to callbackUrl
            )
        )

        binding.closeButton.setOnClickListener {
            callback = {
                GoogleProvider.loginResult(Result.canceledResult, emptyMap())
            }
            finish()
        }

        // If either value is empty, no page is loaded and the attempt is reported as canceled.
        if (clientId.isNotEmpty() && callbackUrl.isNotEmpty()) {
            binding.webView.let { webView ->
                webView.settings.javaScriptEnabled = true
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                        Logger.traceWithDefaults(
                            name = "$tag.onPageStarted",
                            tags = listOf(LogTag.WEBVIEW),
                            data = mapOf("url" to url)
                        )

                        // Any URL that starts with callbackUrl, including its query string, counts
                        // as the redirect. super is skipped for it, and the activity closes
                        // instead of showing the page.
                        if (url.startsWith(callbackUrl)) {
                            val code = Uri.parse(url).getQueryParameter("code")
                            // A redirect without a code, or with an empty code, is reported as a
                            // cancel rather than an error.
                            if (code.isNullOrEmpty()) {
                                callback = {
                                    GoogleProvider.loginResult(Result.canceledResult, emptyMap())
                                }
                                finish()
                            } else {
                                callback = {
                                    GoogleProvider.loginResult(
                                        Result.successResult,
                                        mapOf("code" to code)
                                    )
                                }
                                finish()
                            }
                        } else {
                            super.onPageStarted(view, url, favicon)
                        }
                    }

                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)

                        // set title
                        binding.titleText.text = binding.webView.title
                    }
                }

                // Requests an authorization code with the email scope. The state carries the
                // package name. redirect_uri is percent-encoded because it is a URL nested inside
                // the query, while clientId is appended unencoded.
                val authUrl = "https://accounts.google.com/o/oauth2/v2/auth" +
                    "?scope=email" +
                    "&response_type=code" +
                    "&state=stove-${packageName}" +
                    "&redirect_uri=${Utils.percentEncode(callbackUrl)}" +
                    "&client_id=$clientId"

                Logger.traceWithDefaults(name = "$tag.onCreate", data = mapOf("url" to authUrl))

                webView.loadUrl(authUrl)
            }
        } else {
            callback = {
                GoogleProvider.loginResult(Result.canceledResult, emptyMap())
            }
            finish()
        }
    }

    override fun finish() {
        super.finish()

        isFinished = true
    }

    override fun onResume() {
        super.onResume()
        Logger.traceWithDefaults(LogLevel.INFO, tag, listOf(LogTag.VIEW))

        // Re-hides the bars whenever the FULLSCREEN flag is cleared, for example after the user
        // swipes them in. Each onResume installs a new listener, which replaces the previous one.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                hideSystemUi()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            hideSystemUi()
        }
    }

    @Keep
    override fun onBackPressed() {
        // Default back handling finishes the activity. The cancel closure is stored afterwards but
        // still reaches onDestroy, which runs later.
        super.onBackPressed()

        callback = { GoogleProvider.loginResult(Result.canceledResult, emptyMap()) }
    }

    override fun onDestroy() {
        super.onDestroy()

        // A destroy that did not go through finish reports cancel and overwrites any queued
        // outcome, including a success.
        if (!isFinished) {
            callback = { GoogleProvider.loginResult(Result.canceledResult, emptyMap()) }
        }

        callback?.let {
            callback = null
            it.invoke()
        }
    }

    private fun View.hideSystemUiNow() {
        // Sticky immersive mode hides both bars. The layout flags let content sit under the bars,
        // so the layout does not jump when they reappear.
        systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    private fun View.hideSystemUi() {
        // Posting defers the flag change to a later pass of the UI thread, after the focus or
        // visibility event being handled has completed.
        post {
            hideSystemUiNow()
        }
    }

    private fun hideSystemUi() {
        window.decorView.hideSystemUi()
    }
}

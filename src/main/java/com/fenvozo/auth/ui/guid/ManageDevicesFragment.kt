/*
 * Shows the account device-management web page inside a WebView and decides where its links go.
 * onCreateView inflates the binding. onViewCreated sets up the WebView with JavaScript, DOM
 * storage, popup windows and a JavaScript bridge, then loads a page URL built from configuration
 * and the current access token. handleShouldOverrideUrlLoading keeps links to the page's own host
 * in the view and passes other links to other apps. Lifecycle callbacks pause, resume, save and
 * destroy the WebView through the nullable binding, which exists only between onCreateView and
 * onDestroyView; closing pops the fragment, then reports EmailUI.closeAllResult to listener.
 */
package com.fenvozo.auth.ui.guid

import android.annotation.SuppressLint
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
import android.view.inputmethod.InputMethodManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.ManageDevicesBackAction
import com.fenvozo.auth.ui.databinding.StoveAuthUiManageDevicesBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import webfeature.hasBraidSdkFeature

import webcompat.BraidWebSettingsCompat

import org.json.JSONObject

import java.net.URISyntaxException

internal class ManageDevicesFragment : Fragment(), FragmentBackListener {
    /**
     * Set in onAttach, so logEvent and every other use throws UninitializedPropertyAccessException
     * if reached before the fragment is attached.
     */
    private lateinit var attachedContext: Context
    /**
     * Invoked with EmailUI.closeAllResult after the back stack is popped, both on back press and
     * on the close button.
     */
    var listener: ((Any?) -> Unit)? = null
    var sessionID: String? = null

    /**
     * Non-null only from onCreateView to onDestroyView; every view access goes through safe calls,
     * so callbacks that arrive outside that window do nothing.
     */
    private var binding: StoveAuthUiManageDevicesBinding? = null

    private fun getWebView() = binding?.webView

    private val tag = "ManageDevicesFragment"
    /**
     * Kept on the fragment rather than the view, so a view rebuilt by onConfigurationChanged shows
     * the spinner state of the page that is still loading.
     */
    private var progressVisibility = View.GONE

    fun logEvent(eventName: String, eventParam: JSONObject?) {
        Log.add(attachedContext, LogEvent(eventName, parameters = eventParam), null)
    }

    private fun popBackStack() {
        with(requireActivity()) {
            with(supportFragmentManager) {
                // Inside with(supportFragmentManager) this resolves to the FragmentManager's own
                // isDestroyed, so popping is skipped once the manager is torn down.
                if (!isDestroyed) {
                    popBackStack()
                }
            }
        }
    }

    private fun handleShouldOverrideUrlLoading(uri: Uri): Boolean {
        Logger.log(tag = "$tag.handleShouldOverrideUrlLoading",
            tags = arrayListOf(LogTag.WEBVIEW),
            params = mapOf(Pair("url", "$uri")))

        // Returning true means the WebView does not load the URI itself; false lets it navigate in
        // place.
        return when(uri.scheme) {
            "intent" -> {
                try {
                    if (Constants.get("enable_action_view", true)) {
                        val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing component and selector means the target is resolved only from
                        // the parsed action, data and categories, not from a class named in the
                        // URI.
                        intent.component = null
                        intent.selector = null
                        Utils.startActivityIfPossible(
                            attachedContext,
                            intent
                        )
                    }
                    // Still consumed when enable_action_view is off or no activity matches, so the
                    // WebView never tries to load an intent: URI as a page.
                    true
                } catch (e: URISyntaxException) {
                    Logger.log(
                        level = LogLevel.ERROR,
                        tag = "$tag.handleShouldOverrideUrlLoading",
                        tags = arrayListOf(LogTag.WEBVIEW),
                        throwable = e
                    )
                    // A malformed intent URI is logged and swallowed rather than handed to the
                    // WebView.
                    true
                }
            }
            "stovewebs" -> {
                if (Constants.get("enable_action_view", true)) {
                    Utils.startActivityIfPossible(
                        attachedContext,
                        Intent(
                            Intent.ACTION_VIEW,
                            uri.buildUpon().scheme("https").build()
                        )
                    )
                }
                true
            }

            else -> {
                // The page's bridge is for the devices page's own host: a web address elsewhere
                // opens outside this view, as other schemes do.
                val pageHost = Uri.parse(Constants.get("device_management_url", "https://accounts.platform.example/webview/sdk")).host
                if (!URLUtil.isNetworkUrl(uri.toString()) || uri.host != pageHost) {
                    if (Constants.get("enable_action_view", true)) {
                        Utils.startActivityIfPossible(
                            attachedContext,
                            Intent(Intent.ACTION_VIEW, uri)
                        )
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * 디바이스 관리 화면의 뒤로가기 처리
     * 화면 닫기 및 결과 전달
     */
    override fun onBackPressed() {
        logEvent("click.dvc.close", null)
        with(requireActivity()) {
            with(supportFragmentManager) {
                if (!isDestroyed) {
                    popBackStack()
                }
            }
        }
        listener?.invoke(EmailUI.closeAllResult)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Also updates the binding's orientation and then detaches and reattaches, which runs
        // onCreateView and onViewCreated again and reloads the page for the new orientation.
        com.fenvozo.auth.ui.Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        binding?.orientation = newConfig.orientation

        requireActivity().supportFragmentManager.commit {
            detach(this@ManageDevicesFragment)
            attach(this@ManageDevicesFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = StoveAuthUiManageDevicesBinding.inflate(inflater, container, false)
        // Falls back to portrait when the context or its configuration is null.
        binding.orientation = context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getWebView()?.let {
            // pauseTimers acts on every WebView in the process, so timers are resumed before
            // destroying, so they are not left paused after onPause.
            it.resumeTimers()
            it.destroy()
        }
        binding = null
    }

    override fun onPause() {
        super.onPause()
        getWebView()?.let {
            it.onPause()
            it.pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()
        getWebView()?.let {
            it.onResume()
            it.resumeTimers()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with restoreState in onViewStateRestored, which runs after onViewCreated has
        // already called loadUrl.
        getWebView()?.saveState(outState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.log(LogLevel.INFO, tag, arrayListOf(LogTag.VIEW))
        with(attachedContext) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }

        // Reapplies the last known progress state, VISIBLE if a load was still running when the
        // view was rebuilt.
        binding?.progress?.root?.visibility = progressVisibility
        binding?.webViewContainer?.removeAllViews()
        binding?.webViewContainer?.visibility = View.GONE

        // WebView Open Settings
        with(getWebView()?.settings) {
            // The page needs JavaScript for the _StoveJSBridge interface registered below.
            this?.javaScriptEnabled = true
            this?.domStorageEnabled = true

            // 팝업 활성화 설정
            this?.javaScriptCanOpenWindowsAutomatically = true
            // Without multiple-window support, the WebView navigates in place and onCreateWindow
            // below is never called.
            this?.setSupportMultipleWindows(true)
        }

        // javascript binding 처리
        getWebView()?.addJavascriptInterface(
            JavaScriptInterface(
                activity = requireActivity(),
                listener = StoveJavaScriptImpl(this@ManageDevicesFragment, getWebView())
            ),
            "_StoveJSBridge"
        )
        // 팝업 활성화
        getWebView()?.webChromeClient = object : WebChromeClient() {
            // The new WebView is handed back through the WebViewTransport in resultMsg;
            // resultMsg!! throws if the message is missing.
            @SuppressLint("SetJavaScriptEnabled")
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?, // Link Target Message
            ): Boolean {
                val newWebView = WebView(attachedContext) // 새로운 웹뷰 생성
                // 새로운 웹뷰에 대한 설정 (옵션)
                newWebView.webViewClient = object: WebViewClient(){
                    // Older callback; the request-based overload below does the routing.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        return false
                    }

                    // In the popup, an https link is opened through AuthUI.startWebView and not
                    // loaded in the popup itself; any other scheme loads normally.
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        request.url?.toString()?.let { url ->
                            if (url.startsWith("https://")) {
                                AuthUI.startWebView(this@ManageDevicesFragment, "", url)
                                return true
                            }
                        }

                        return false
                    }
                }

                // isDialog: 새 창이 팝업 창으로 열려야 하는지 여부를 지정
                // isUserGesture: 새 창이 시작된 원인이 사용자 상호 작용인지 여부를 지정

                val transport = resultMsg!!.obj as WebView.WebViewTransport
                transport.setWebView(newWebView)
                resultMsg.sendToTarget()

                return true // 새로운 창을 열었음을 반환
            }
        }
        getWebView()?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Routing happens only in the WebResourceRequest overload, which calls
                // handleShouldOverrideUrlLoading.
                return false
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                return handleShouldOverrideUrlLoading(request.url)
            }

            override fun onPageFinished(view: WebView, urlOnPageFinished: String?) {
                super.onPageFinished(view, urlOnPageFinished)
                Logger.log(
                    tag = "$tag.onPageFinished", tags = arrayListOf(LogTag.WEBVIEW),
                    params = mapOf(
                        Pair(
                            "url",
                            urlOnPageFinished
                        )
                    )
                )
                // The field and the view are both updated so a view rebuilt later matches the
                // current load state.
                progressVisibility = View.GONE
                binding?.progress?.root?.visibility = View.GONE
            }

            override fun onPageStarted(
                view: WebView?, urlOnPageStarted: String?,
                favicon: Bitmap?,
            ) {
                super.onPageStarted(view, urlOnPageStarted, favicon)
                Logger.log(
                    tag = "$tag.onPageStarted", tags = arrayListOf(LogTag.WEBVIEW),
                    params = mapOf(
                        Pair(
                            "url",
                            urlOnPageStarted
                        )
                    )
                )
                progressVisibility = View.VISIBLE
                binding?.progress?.root?.visibility = View.VISIBLE
            }

            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures are logged; failed subresources such as images are
                // ignored.
                if (request?.isForMainFrame == true) {
                    Logger.log(level = LogLevel.ERROR, tag = "$tag.onReceivedError", tags = arrayListOf(LogTag.WEBVIEW), params = mapOf(Pair("url", "${request.url}"), Pair("error", "$error")))
                }
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (request?.isForMainFrame == true) {
                    Logger.log(level = LogLevel.ERROR, tag = "$tag.onReceivedHttpError", tags = arrayListOf(LogTag.WEBVIEW), params = mapOf(Pair("url", "${request.url}"), Pair("error", "$errorResponse")))
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The inherited handling cancels the load; this override adds only the log entry.
                super.onReceivedSslError(view, handler, error)
                Logger.log(level = LogLevel.ERROR, tag = "$tag.onReceivedSslError", tags = arrayListOf(LogTag.WEBVIEW), params = mapOf(Pair("error", "$error")))
            }
        }

        // Apply extra web settings when supported
        if (hasBraidSdkFeature()) {
            // Runs only when hasBraidSdkFeature returns true; the !! is reached after onCreateView
            // has set binding.
            BraidWebSettingsCompat.setForceDark(
                getWebView()!!.settings
            )
        }

        // Same close sequence as onBackPressed: log, pop, then notify listener.
        binding?.closeButton?.setOnClickListener {
            logEvent("click.dvc.close", null)
            with(requireActivity()) {
                with(supportFragmentManager) {
                    if (!isDestroyed) {
                        popBackStack()
                    }
                }
            }
            listener?.invoke(EmailUI.closeAllResult)
        }

        // The path is /device_register_guide only when the token's user has verifiedDevice ==
        // false. A null token or user gives /device_management, so service_id abc yields
        // <device_management_url>/device_management?service_id=abc&ver=v2.
        val url = "${Constants.get("device_management_url", "https://accounts.platform.example/webview/sdk")}${
            if (Auth.getAccessToken()?.user?.verifiedDevice == false)
                "/device_register_guide"
            else
                "/device_management"
        }?service_id=${Constants.get("service_id", "")}&ver=v2"

        Logger.log(
            tag = "$tag.onViewCreated",
            params = mapOf(Pair("url", url))
        )
        getWebView()?.loadUrl(url)

        // Runs after the first load has been started.
        stoveBackPressed(this, ManageDevicesBackAction(this))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restores history only when there is saved state, that is after recreation and not on
        // first creation.
        if (savedInstanceState != null) {
            getWebView()?.restoreState(savedInstanceState)
        }
    }

    companion object{
        /**
         * Lives on the companion, so a single map is shared by every instance of this fragment and
         * outlasts any one of them.
         */
        var userAction: Map<String, String>? = null
    }
}

/*
 * Shows a login web page in a WebView and turns the page's JSON messages into sign-in, link,
 * registration and guest actions. onCreateView inflates the binding, and onViewCreated configures
 * the WebView, registers a JavaScript bridge and loads the login page with query flags. Public
 * methods such as handleRequestThirdPartyAuth and handleSendLoginResult parse message strings and
 * call Auth or provider APIs with handler objects. The binding, isLink, listener and
 * attachedContext are shared by all of these. The close button and the back key both pop the back
 * stack and then report to listener.
 */
package com.fenvozo.auth.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View.GONE
import android.view.View.VISIBLE
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.StoveAuthUiVtcoWebViewBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

class VTCOLoginFragment : Fragment(), FragmentBackListener {
    private val logTagName = VTCOLoginFragment::class.java.simpleName
    /**
     * Non-null only between onCreateView and onDestroyView; calls that use binding?. become no-ops
     * after the view is destroyed, while binding!! calls outside that window throw.
     */
    private var binding: StoveAuthUiVtcoWebViewBinding? = null
    private var hasViewLogged: Boolean = false
    /**
     * Chooses the link flow over sign-in: it changes the logged event names, turns off the guest
     * and app flags sent to the page, and makes handleSendLoginResult link instead of log in.
     */
    var isLink: Boolean = false
    /**
     * Receives the final outcome; in the code shown it is called with EmailUI.closeAllResult or
     * Result.canceledResult and an empty map.
     */
    var listener: ((Result, AccessToken?, Map<String, Any?>) -> Unit)? = null
    /**
     * Set in onAttach; because it is lateinit, reading it before the fragment is attached throws.
     */
    lateinit var attachedContext: Context
    /**
     * Pending result that is handled once, on the next onViewCreated.
     */
    var refreshResult: Result? = null

    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StoveAuthUiVtcoWebViewBinding.inflate(inflater, container, false)
        // Falls back to 1 when the fragment has no context.
        binding!!.orientation = context?.resources?.configuration?.orientation ?: 1
        return binding!!.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * The WebView is stopped, detached from its parent, blanked and destroyed before the binding
     * is dropped, so no page keeps running or calling the bridge after the view is gone.
     */
    override fun onDestroyView() {
        with(binding!!.webView) {
            stopLoading()
            (parent as? ViewGroup)?.removeView(this)
            loadUrl("about:blank")
            destroy()
        }
        binding = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.traceWithDefaults(LogLevel.INFO, logTagName, listOf(LogTag.VIEW))
        binding!!.closeButton.setOnClickListener {
            logLoginEvent(if (isLink) "click.vtco.link.close" else "click.vtco.signin.close")
            Logger.traceWithDefaults(
                LogLevel.DEBUG,
                logTagName,
                listOf(
                    LogTag.CLICK,
                    LogTag.CANCEL
                )
            )
            val fm = requireActivity().supportFragmentManager
            if (!fm.isStateSaved) {
                fm.popBackStack()
            }
            listener?.invoke(EmailUI.closeAllResult, null, emptyMap())
        }

        // Cleared before it is handled, so a later view recreation does not handle the same result
        // again.
        refreshResult?.let {
            refreshResult = null
            OperationUI.handleResult(fragment = this, result = it, listener = SanctionedUserHandler2(this))
        }

        // hasViewLogged is a field of the fragment, not of the view, so the view event is logged
        // once per fragment instance even if the view is recreated.
        if (!hasViewLogged) {
            hasViewLogged = true

            Logger.traceWithDefaults(LogLevel.INFO, logTagName, listOf(LogTag.VIEW))
            logLoginEvent(if (isLink) "view.vtco.link" else "view.vtco.signin")
        }

        val webView = binding!!.webView

        // JavaScript, DOM storage and multiple windows are enabled because the login page relies
        // on scripts and calls the registered bridge.
        with(webView) {
            with(settings) {
                domStorageEnabled = true
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(true)
            }

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    // The bridge below is for the login page's own host: a web address elsewhere
                    // opens outside this view.
                    val loginHost = Uri.parse(Constants.get("accounts_gateway_vn_url", "https://accounts.gateway.example/login")).host
                    // Non-network URLs also stay inside the WebView, since returning false lets it
                    // load them itself.
                    if (!URLUtil.isNetworkUrl(request.url.toString()) || request.url.host == loginHost) return false
                    // When enable_action_view is off, an outside link is still blocked, because
                    // true is returned, but nothing is opened.
                    if (Constants.get("enable_action_view", true)) {
                        com.fenvozo.base.util.Utils.startActivityIfPossible(attachedContext, Intent(Intent.ACTION_VIEW, request.url))
                    }
                    return true
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    Logger.traceWithDefaults(
                        LogLevel.DEBUG,
                        "$logTagName.onPageStarted",
                        data = mapOf("url" to url)
                    )
                    // Progress is shown on each page start and hidden on each finish, so redirects
                    // toggle it per page.
                    setProgressVisibility(VISIBLE)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    Logger.traceWithDefaults(
                        LogLevel.DEBUG,
                        "$logTagName.onPageFinished",
                        listOf("onPageFinished"),
                        mapOf("url" to url)
                    )
                    setProgressVisibility(GONE)
                }
            }
            // The bridge is exposed to page scripts under the name _StoveJSBridge and gets the
            // activity, the link flag and a WebMessageHandler bound to this fragment and WebView.
            addJavascriptInterface(
                JavaScriptInterface(
                    requireActivity(),
                    isLink,
                    WebMessageHandler(
                        this@VTCOLoginFragment,
                        this
                    )
                ),
                "_StoveJSBridge"
            )
        }

        loadLoginPage()

        stoveBackPressed(this, VtcoLoginBackAction(this))
    }

    fun setProgressVisibility(visibility: Int) {
        binding?.progress?.root?.visibility = visibility
    }

    /**
     * Builds the page URL from the configured gateway address plus two boolean flags. Example:
     * sign-in, a type-0 provider present and a type-100 provider present but its app not installed
     * gives guest_login_enabled=true and stove_app_login_enabled=false; with isLink both flags are
     * false.
     */
    fun loadLoginPage() {
        val stoveAppEnabled =
            AuthUI.providers.any { it.providerType == 100 } && StoveAppProvider.isInstalled(
                attachedContext
            )
        val guestLoginEnabled = AuthUI.providers.any { it.providerType == 0 }
        val url = Uri.parse(
            Constants.get(
                "accounts_gateway_vn_url",
                "https://accounts.gateway.example/login"
            )
        ).buildUpon()
            .appendQueryParameter("guest_login_enabled", "${!isLink && guestLoginEnabled}")
            .appendQueryParameter("stove_app_login_enabled", "${!isLink && stoveAppEnabled}")
            .build().toString()
        binding?.webView?.loadUrl(url)
    }

    @JvmOverloads
    fun logLoginEvent(
        description: String,
        provider: Provider? = null,
    ) {
        // Skipped when the fragment has no context; join_method is added only when a provider is
        // passed.
        context?.let { ctx ->
            Log.add(
                ctx,
                LogEvent(
                    description,
                    parameters = JSONObject().apply {
                        putIgnoreException("login_ui", "VTCO")
                        provider?.let {
                            putIgnoreException("join_method", provider.providerCode)
                        }
                    }),
                null
            )
        }
    }

    private fun showErrorAlert(result: Result) {
        // Example: errorCode 1005 yields a message that starts with "[1005] " and is followed by
        // the localized text.
        val alertFragment = AlertFragment.getAlertFragment(
            message = "[${result.errorCode}] " + Utils.getString(
                attachedContext,
                "stove_auth_ui_authsign_44010"
            ),
            positiveButtonText = Utils.getString(attachedContext, "stove_auth_ui_confirm")
        )
        alertFragment.show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Writes a JSON context into the global Constants.constants under captcha_context and replaces
     * any earlier one.
     */
    fun setCaptchaEventParameter(
        result: Result,
        provider: Provider,
        signIn: Boolean,
        link: Boolean
    ) {
        val captchaContext = JSONObject().apply {
            put("join_method", provider.providerCode)
            put("captcha_reason", result.errorCode)

            put("userinfo_reason", if (signIn) "signin" else "signup")
            // With org.json, putting null removes the key, so sign-in omits type and sign-up sets
            // it to join.
            put("type", if (signIn) null else "join")
            put("is_link", if (link) "Y" else "N")

            put("stove_join", if (signIn) "false" else "true")

            put("errorCode", result.errorCode)
            put("errorMessage", result.errorMessage)
        }
        Constants.constants.put("captcha_context", captchaContext)
    }

    /**
     * Shows progress and starts the terms agreement for registration; VtcoTermsResultHandler gets
     * the outcome.
     */
    fun doRegister(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        TermsOfServiceUI.agreeForRegister(this, provider, VtcoTermsResultHandler(this, provider))
    }

    /**
     * birth, nation and email_verify_token are read from provider.map, and a missing key leaves
     * the empty string; they are passed to JoinResultHandler together with the terms and the retry
     * flag.
     */
    fun doRegister(provider: Provider, terms: List<TermsOfServiceData>, isRetry: Boolean) {
        var birth = ""
        var nation = ""
        var emailVerifyToken = ""
        (provider.map["birth"] as String?)?.let { birth = it }
        (provider.map["nation"] as String?)?.let { nation = it }
        (provider.map["email_verify_token"] as String?)?.let { emailVerifyToken = it }
        Auth.register(
            requireActivity(),
            provider,
            terms,
            JoinResultHandler(provider, this, terms, capturedRef(birth), capturedRef(nation), capturedRef(emailVerifyToken), isRetry)
        )
    }

    /**
     * Does nothing when there is no current access token, and unlike the other actions it does not
     * show progress.
     */
    fun doLink(provider: Provider) {
        Auth.getAccessToken()?.user?.link(requireActivity(), provider, VtcoLoginResultHandler(this, provider))
    }

    fun doLogin(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        Auth.login(requireActivity(), provider, VtcoLoginResultHandler3(this, provider))
    }

    /**
     * Runs the game-registration terms flow before VTCORegisterCallback takes over.
     */
    fun doRegisterGame(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        TermsOfServiceUI.agreeForRegisterGame(this, provider, VTCORegisterCallback(this, provider))
    }

    /**
     * The confirm callback is wrapped in ActionCallbackAdapter and used as the alert's button
     * listener.
     */
    fun completeSuccessfullyAlert(onConfirm: () -> Unit) {
        val alertFragment = AlertFragment.getAlertFragment(
            message = Utils.getString(attachedContext, "stove_auth_ui_link_successfuly_compledted"),
            positiveButtonText = Utils.getString(attachedContext, "stove_auth_ui_confirm"),
            listener = ActionCallbackAdapter(onConfirm) as (Int) -> Unit
        )
        alertFragment.show(requireActivity().supportFragmentManager, "alertFragment")
    }

    fun handelPostGameWithdraw(onResult: (Result) -> Unit) {
        setProgressVisibility(View.VISIBLE)
        Auth.checkGameWithdraw(requireActivity(), VTCOLoginResultHandler(this, onResult) as (Result?) -> Unit)
    }

    fun handlePostCancelGameWithdraw(onResult: (Result) -> Unit) {
        setProgressVisibility(View.VISIBLE)
        Auth.cancelGameWithdraw(requireActivity(), VtcoLoginResultHandler4(this, onResult))
    }

    /**
     * After a successful login, the general terms agreement runs with the token held by
     * VtcoTermsResultHandler2.
     */
    fun handlePostLogin(accessToken: AccessToken) {
        setProgressVisibility(View.VISIBLE)
        TermsOfServiceUI.agree(this, VtcoTermsResultHandler2(this, accessToken))
    }

    /**
     * A null or malformed message becomes an empty object; its provider is then "", which matches
     * no code, so the method returns without acting.
     */
    fun handleRequestThirdPartyAuth(message: String?, webView: WebView) {
        val json = runCatching { JSONObject(message ?: "{}") }.getOrElse { JSONObject() }
        val providerCode = json.optString("provider")
        if (providerCode == "GUEST") {
            // The GUEST path needs a type-0 provider in AuthUI.providers; without one the !!
            // throws.
            val provider = AuthUI.providers.firstOrNull { it.providerType == 0 }!!
            val token = provider.map["token"] as String?
            if (token != null) {
                // An existing guest token is restored and refreshed instead of asking again
                val tokenJson = JSONObject(token)
                // The "token" field is overwritten before the stored token is set, and the refresh
                // result is then handled by RefreshTokenResultHandler.
                tokenJson.putIgnoreException("token", "")
                Auth.setAccessToken(attachedContext, AccessToken(tokenJson))
                Auth.getAccessToken()?.refresh(attachedContext, RefreshTokenResultHandler(this))
                return
            }
            // The provider map is emptied before the guest confirmation so the new guest flow
            // carries no old values.
            provider.map = emptyMap()
            logLoginEvent("view.vtco.signin.popup.guest", provider)
            val alertFragment = AlertFragment.getAlertFragment(
                title = Utils.getString(attachedContext, "stove_auth_ui_alert_guest_title"),
                message = Utils.getString(attachedContext, "stove_auth_ui_alert_guest_message"),
                positiveButtonText = Utils.getString(attachedContext, "stove_auth_ui_confirm"),
                negativeButtonText = Utils.getString(attachedContext, "stove_auth_ui_cancel"),
                listener = GuestConfirmationHandler(this, provider) as (Int) -> Unit
            )
            alertFragment.show(requireActivity().supportFragmentManager, "alertFragment")
            return
        }
        // Known codes map to provider types (GP to 9, SA to 100, APPLE to 12); unknown codes, or a
        // type with no configured provider, end the call silently.
        val providerType = when (providerCode) {
            "GP" -> 9
            "SA" -> 100
            "APPLE" -> 12
            else -> return
        }
        val provider = AuthUI.providers.firstOrNull { it.providerType == providerType } ?: return
        provider.login(requireActivity(), ProviderLoginResultHandler(webView, provider, this) as (Result, Map<String, String>) -> Unit)
    }

    /**
     * A missing authorization_code gives an empty code. The login page is reloaded first, and then
     * isLink picks link or login with a new VTCOProvider holding the code.
     */
    fun handleSendLoginResult(message: String?) {
        val json = runCatching { JSONObject(message ?: "{}") }.getOrElse { JSONObject() }
        val map = mapOf("code" to json.optString("authorization_code"))
        val provider = VTCOProvider()
        provider.map = map
        loadLoginPage()
        if (isLink) {
            doLink(provider)
        } else {
            doLogin(provider)
        }
    }

    /**
     * Error 1003 retries with the type-9 provider and 1008 with the type-12 provider, showing the
     * error alert if that provider is absent. 1005 only alerts, and any other code goes to
     * OperationUI with a handler that ignores the outcome.
     */
    fun handleStoveAppErrorResult(result: Result, webView: WebView) {
        when (result.errorCode) {
            1003 -> {
                val provider = AuthUI.providers.firstOrNull { it.providerType == 9 }
                if (provider != null) {
                    provider.login(requireActivity(), ProviderLoginResultHandler(webView, provider, this) as (Result, Map<String, String>) -> Unit)
                } else {
                    showErrorAlert(result)
                }
            }
            1005 -> showErrorAlert(result)
            1008 -> {
                val provider = AuthUI.providers.firstOrNull { it.providerType == 12 }
                if (provider != null) {
                    provider.login(requireActivity(), ProviderLoginResultHandler(webView, provider, this) as (Result, Map<String, String>) -> Unit)
                } else {
                    showErrorAlert(result)
                }
            }
            else -> OperationUI.handleResult(this, result, IgnoreResultHandler.INSTANCE as (Result) -> Unit)
        }
    }

    /**
     * True when the fragment is detached or its state is already saved, so fragment transactions
     * must not be run.
     */
    fun isFragmentNotAdded(): Boolean {
        return !isAdded || isStateSaved
    }

    /**
     * Popping after the manager has saved state throws, so the pop is skipped in that case.
     */
    fun popBackStack() {
        val fm = requireActivity().supportFragmentManager
        if (!fm.isStateSaved) {
            fm.popBackStack()
        }
    }

    /**
     * The captcha site key depends on whether this is sign-in or registration.
     */
    fun showCaptcha(signIn: Boolean, onResult: (Result, String?) -> Unit) {
        CaptchaUI.load(
            this,
            if (signIn) Utils.signinCaptChaSiteKey else Utils.registerCaptChaSiteKey,
            StringResultCallback(onResult) as (Result, String?) -> Unit
        )
    }

    /**
     * Same pop-and-report steps as the close button, but it reports Result.canceledResult and logs
     * a cancel event instead of a close event.
     */
    override fun onBackPressed() {
        logLoginEvent(if (isLink) "click.vtco.link.cancel" else "click.vtco.signin.cancel")
        Logger.traceWithDefaults(LogLevel.DEBUG, logTagName, listOf(LogTag.CLICK, "backPressed"))
        val fm = requireActivity().supportFragmentManager
        if (!fm.isStateSaved) {
            fm.popBackStack()
        }
        listener?.invoke(Result.canceledResult, null, emptyMap())
    }

    companion object
}

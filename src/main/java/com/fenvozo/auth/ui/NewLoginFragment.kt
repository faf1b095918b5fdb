/*
 * Builds a sign-in screen from AuthUI.providers and drives each step of login, registration,
 * game-withdraw checks and terms agreement by handing itself to handler objects that call back
 * into its public methods. Each network step first shows the progress overlay through
 * setProgressVisibility and then delegates to Auth, TermsOfServiceUI, CaptchaUI or OperationUI.
 * State shared across these steps lives in fields: the binding, the attached context, the expand
 * state of the extra providers and a result waiting for the view. Outcomes reach the host only
 * through listener, which is called after popping this fragment off the back stack.
 */
package com.fenvozo.auth.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.StoveAuthUiNewLoginBinding
import com.fenvozo.auth.ui.email.EmailUI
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

/**
 * Login screen that lists the configured providers and reports its outcome through listener. Back
 * reports Result.canceledResult and close reports EmailUI.closeAllResult, both with a null
 * token.
 */
class NewLoginFragment : Fragment(), FragmentBackListener {

    @JvmField val logTag = "NewLoginFragment"

    // Provider type to icon resource
    private val providerIcons = mapOf(
        0 to R.drawable.stove_auth_ui_ic_guest,
        100 to R.drawable.stove_auth_ui_ic_stoveapp,
        1 to R.drawable.stove_auth_ui_ic_stove_email,
        2 to R.drawable.stove_auth_ui_ic_facebook_1977f2,
        6 to R.drawable.stove_auth_ui_ic_naver,
        9 to R.drawable.stove_auth_ui_ic_google,
        12 to R.drawable.stove_auth_ui_ic_apple,
        13 to R.drawable.stove_auth_ui_ic_line,
        15 to R.drawable.stove_auth_ui_ic_steam
    )

    /**
     * A result set before the view exists is handled once in onViewCreated and then cleared.
     */
    var refreshResult: Result? = null

    /**
     * Receives the result, an optional token and extras. Back and close pass a null token and an
     * empty map.
     */
    var listener: ((result: Result, accessToken: AccessToken?, extras: Map<String, Any>) -> Unit)? = null
    @JvmField var binding: StoveAuthUiNewLoginBinding? = null
    /**
     * Set in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    lateinit var attachedContext: Context
    private var extraItemsExpanded = false
    /**
     * Keeps the view event to one per fragment instance, even when the view is recreated, for
     * example on return from the back stack.
     */
    private var viewLogged = false
    @JvmField var pendingFlag = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        attachedContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoveAuthUiNewLoginBinding.inflate(inflater, container, false)
        // Binding is non-null here because it was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(LogLevel.INFO, logTag, listOf(LogTag.VIEW))

        setRecyclerView()
        binding?.closeButton?.setOnClickListener(::onCloseClicked)

        // Handle a result that was handed over before the view was created
        refreshResult?.let { result ->
            refreshResult = null
            OperationUI.handleResult(this, result, SanctionedUserHandler(this))
        }

        if (viewLogged.not()) {
            viewLogged = true
            Logger.log(LogLevel.INFO, logTag, listOf(LogTag.VIEW))
            logEvent("view.signin.normal")
        }

        // Registered last, after the list and the close button are ready.
        stoveBackPressed(::onBackPressed)
    }

    override fun onBackPressed() {
        logEvent("click.signin.normal.cancel")
        Logger.log(LogLevel.DEBUG, logTag, listOf(LogTag.CLICK, "backPressed"))

        // The fragment is popped before listener runs, so the host sees the result with this
        // screen already leaving.
        popBackStack()
        listener?.invoke(Result.canceledResult, null, emptyMap())
    }

    /**
     * True when the fragment is detached or its state is already saved, which is when fragment
     * transactions would be unsafe to commit.
     */
    fun isFragmentNotAdded(): Boolean = isAdded.not() || isStateSaved

    fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        // popBackStack throws IllegalStateException once the manager has saved state. In that case
        // the pop is skipped, but callers still notify listener.
        if (fragmentManager.isStateSaved.not()) {
            fragmentManager.popBackStack()
        }
    }

    private fun onCloseClicked(view: View) {
        logEvent("click.signin.normal.close")
        Logger.log(LogLevel.DEBUG, logTag, listOf(LogTag.CLICK, LogTag.CANCEL))

        popBackStack()
        listener?.invoke(EmailUI.closeAllResult, null, emptyMap())
    }

    @JvmOverloads
    fun logEvent(eventName: String, provider: Provider? = null) {
        // Does nothing while detached, because context is null then.
        context?.let { context ->
            val param = JSONObject().apply {
                // Every event carries login_ui = B. join_method is added only when a provider is
                // given.
                putIgnoreException("login_ui", "B")
                provider?.let {
                    putIgnoreException("join_method", it.providerCode)
                }
            }

            Log.add(context, LogEvent(eventName, parameters = param), null)
        }
    }

    private fun setRecyclerView() {
        val adapter = NewLoginListAdapter().apply {
            // Row clicks go to NewLoginProviderHandler2. The x-login callback bypasses it and
            // calls login directly.
            clickListener = NewLoginProviderHandler2(this@NewLoginFragment)
            xLoginListener = { provider -> login(provider) }
        }
        val recentLogin = AccessToken.getRecentLogin(attachedContext)
        val providers = AuthUI.providers
            .mapNotNull { provider ->
                if (provider is StoveAppProvider && StoveAppProvider.isInstalled(attachedContext).not()) {
                    return@mapNotNull null
                }

                val iconResource = providerIcons[provider.providerType]

                if (iconResource == null) {
                    Logger.log(LogLevel.ERROR, "$logTag.onViewCreated", listOf("Unknown provider"))
                    return@mapNotNull null
                }

                ProviderData(
                    provider = provider,
                    displayName = provider.getSignInString(attachedContext),
                    iconId = iconResource,
                    isRecommended = if (provider is StoveAppProvider) {
                        // Only installed StoveAppProviders reach this line, so the value is true
                        // for each of them and false for every other provider.
                        StoveAppProvider.isInstalled(attachedContext)
                    } else false,
                    isRecentLogin = recentLogin != null && provider.providerType == recentLogin
                )
            }
        // The sort is stable. For [A, B(recent), C] the result is [B, A, C], so only the recent
        // provider moves to the front.
        adapter.providerList = providers.sortedByDescending { it.isRecentLogin }

        binding?.listView?.adapter = adapter

        // Counts the filtered list. With six or fewer rows the more button stays in the layout but
        // is hidden.
        if (providers.size <= 6) {
            binding?.moreButton?.visibility = View.INVISIBLE
        }

        binding?.moreButton?.setOnClickListener { onMoreButtonClicked(adapter, it) }

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding?.listView?.layoutManager = LinearLayoutManager(
                attachedContext,
                LinearLayoutManager.VERTICAL,
                false
            )
        } else if (AuthUI.providers.size <= 3) {
            binding?.listView?.layoutManager = LinearLayoutManager(
                attachedContext,
                LinearLayoutManager.VERTICAL,
                false
            )
        } else {
            binding?.listView?.layoutManager = GridLayoutManager(
                attachedContext,
                2
            )
        }
    }

    private fun onMoreButtonClicked(adapter: NewLoginListAdapter, view: View) {
        // The event name reflects the state before toggling, so the first click logs show.
        logEvent(if (extraItemsExpanded) "click.signin.normal.more.hide" else "click.signin.normal.more.show")
        extraItemsExpanded = extraItemsExpanded.not()
        adapter.toggleExtraItems {
            // The progress is hidden only after expanding, and the page scrolls to the more button.
            if (extraItemsExpanded) {
                setProgressVisibility(View.GONE)
                ScrollToMoreButtonAction(this).invoke()
            }
        }

        // The label string stays the same in both states; only the arrow icon changes.
        val text = Utils.getString(attachedContext, "stove_auth_ui_different_account_login")
        binding?.moreButton?.text = text

        val drawable = ContextCompat.getDrawable(
            attachedContext,
            if (extraItemsExpanded) R.drawable.stove_auth_ui_arrow_up else R.drawable.stove_auth_ui_arrow_down
        )

        binding?.moreButton?.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable,
            null
        )
    }

    /**
     * Every flow below shows the progress overlay on start. Hiding it depends on a later call to
     * this method.
     */
    fun setProgressVisibility(visibility: Int) {
        binding?.progress?.root?.visibility = visibility
    }

    /**
     * Returns null for any type without an event, so callers must handle a missing name.
     */
    fun getEventName(provider: Provider): String? {
        return when (provider.providerType) {
            1 -> "click.signin.normal.signin.email"
            2 -> "click.signin.normal.signin.facebook"
            13 -> "click.signin.normal.signin.line"
            9 -> "click.signin.normal.signin.google"
            12 -> "click.signin.normal.signin.apple"
            15 -> "click.signin.normal.signin.steam"
            6 -> "click.signin.normal.signin.naver"
            100 -> "click.signin.normal.stove.app"
            0 -> "click.signin.normal.guest"
            else -> null
        }
    }

    /**
     * LoginResultHandler2 receives the outcome and keeps the provider for follow-up steps such as
     * registration.
     */
    fun login(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        Auth.login(
            requireActivity(),
            provider,
            LoginResultHandler2(this, provider)
        )
    }

    fun doRegister(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        // Terms agreement comes first. NewLoginTermsResultHandler then continues with the agreed
        // list, presumably through doRegisterWithList.
        TermsOfServiceUI.agreeForRegister(this, provider, NewLoginTermsResultHandler(this, provider))
    }

    fun doRegisterWithList(
        provider: Provider,
        results: List<TermsOfServiceData>,
        emailVerified: Boolean
    ) {
        // Unlike the other flows, this one does not show the progress overlay itself.
        Auth.register(
            requireActivity(),
            provider,
            results,
            JoinLoginResultHandler(
                provider,
                this,
                results,
                capturedRef(provider.map["birth"] as String? ?: ""),
                capturedRef(provider.map["nation"] as String? ?: ""),
                capturedRef(provider.map["email_verify_token"] as String? ?: ""),
                emailVerified
            )
        )
    }

    fun doRegisterGame(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        TermsOfServiceUI.agreeForRegisterGame(this, provider, RegisterGameResultHandler(this, provider))
    }

    /**
     * The name keeps its spelling because other code calls it by this name.
     */
    fun handelPostGameWithdraw(callback: (Result) -> Unit) {
        setProgressVisibility(View.VISIBLE)
        Auth.checkGameWithdraw(
            requireActivity(),
            NewLoginResultHandler2(this, callback)
        )
    }

    fun handlePostCancelGameWithdraw(callback: (Result) -> Unit) {
        setProgressVisibility(View.VISIBLE)
        Auth.cancelGameWithdraw(
            requireActivity(),
            NewLoginProgressHandler(this, callback)
        )
    }

    /**
     * A successful login still needs terms agreement. TermsOfServiceResultHandler receives the
     * token and the agreement outcome.
     */
    fun handlePostLogin(result: AccessToken) {
        setProgressVisibility(View.VISIBLE)
        TermsOfServiceUI.agree(this, TermsOfServiceResultHandler(this, result))
    }

    /**
     * Installing the app goes through OpenStoreAction. Cancel gets no action.
     */
    fun showStoveAppInstallGuide(provider: Provider) {
        logEvent("view.signin.normal.noti.stoveapp", provider)

        val alertFragment = AlertFragment.getAlertFragment(
            null,
            Utils.getString(attachedContext, "stove_auth_ui_alert_not_installed_stoveapp_message"),
            Utils.getString(attachedContext, "stove_auth_ui_install"),
            Utils.getString(attachedContext, "stove_auth_ui_cancel"),
            null,
            OpenStoreAction(this, provider)
        )

        alertFragment.show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Guest login goes ahead only if the user confirms through GuestLoginConfirm.
     */
    fun showGuestLoginNotice(provider: Provider) {
        logEvent("view.signin.normal.noti.guest", provider)

        val alertFragment = AlertFragment.getAlertFragment(
            Utils.getString(attachedContext, "stove_auth_ui_alert_guest_title"),
            Utils.getString(attachedContext, "stove_auth_ui_alert_guest_message"),
            Utils.getString(attachedContext, "stove_auth_ui_confirm"),
            Utils.getString(attachedContext, "stove_auth_ui_cancel"),
            null,
            GuestLoginConfirm(this, provider)
        )

        alertFragment.show(requireActivity().supportFragmentManager, "alertFragment")
    }

    fun showNotSupportedEnvironmentAlert() {
        val alertFragment = AlertFragment.getAlertFragment(
            null,
            Utils.getString(attachedContext, "stove_auth_ui_alert_not_supported_environment_message"),
            Utils.getString(attachedContext, "stove_auth_ui_confirm")
        )

        alertFragment.show(requireActivity().supportFragmentManager, "alertFragment")
    }

    fun showCaptcha(withRecaptcha: Boolean, callback: (String, String?) -> Unit) {
        CaptchaUI.load(
            this,
            if (withRecaptcha) Utils.signinCaptChaSiteKey else Utils.registerCaptChaSiteKey,
            CaptchaResultForwarder(callback)
        )
    }

    fun handleStoveAppErrorResult(result: Result) {
        // Listed error codes switch to another provider's login. For example, 1003 maps to type 9,
        // the first configured provider of that type is found and login starts with it. Code 1005
        // always shows the error alert.
        val providerType = when (result.errorCode) {
            1002 -> 2
            1003 -> 9
            1005 -> null
            1008 -> 12
            1009 -> 13
            1010 -> 15
            else -> {
                // Any unlisted code goes through the generic result handling, and its outcome is
                // ignored.
                OperationUI.handleResult(this, result, IgnoreResultHandler2.INSTANCE)
                return
            }
        }

        if (providerType == null) {
            showErrorAlert(result)
            return
        }

        val provider = AuthUI.providers.firstOrNull { it.providerType == providerType }
        // The mapped provider may not be configured in this app. In that case the error alert is
        // shown instead of a login.
        if (provider == null) {
            showErrorAlert(result)
            return
        }

        login(provider)
    }

    private fun showErrorAlert(result: Result) {
        val alertFragment = AlertFragment.getAlertFragment(
            null,
            "[${result.errorCode}] ${Utils.getString(attachedContext, "stove_auth_ui_authsign_44010")}",
            Utils.getString(attachedContext, "stove_auth_ui_confirm")
        )

        alertFragment.show(requireActivity().supportFragmentManager, "alertFragment")
    }

    fun setCaptchaEventParameter(result: Result, provider: Provider, withRecaptcha: Boolean) {
        // Overwrites the shared captcha_context entry, so only the most recent captcha attempt is
        // kept.
        Constants.constants.put("captcha_context", JSONObject().apply {
            put("join_method", provider.providerCode)
            put("captcha_reason", result.errorCode)
            put("userinfo_reason", if (withRecaptcha) "signin" else "signup")
            // In org.json, putting null removes the key. A sign-in context therefore has no type
            // field, and a sign-up context has type join.
            put("type", if (withRecaptcha) null else "join")
            put("is_link", "N")
            put("stove_join", if (withRecaptcha) "false" else "true")
            put("errorCode", result.errorCode)
            put("errorMessage", result.errorMessage)
        })
    }

    companion object
}

/*
 * Shows the list of sign-in providers that can be linked to the current account, and sends the
 * link request for the one picked. onViewCreated builds one ProviderData per entry of
 * AuthUI.providers that has icon resources and hands the list to a LinkListAdapter whose clicks go
 * to LinkProviderHandler2. doLink adds profile values from an earlier Result to the provider's
 * map, shows the progress view and asks the access token's user to link, with
 * LinkFragmentResultCallback taking the outcome. Leaving through cancel, back or close reports a
 * Result to listener. progressVisibility keeps the progress state across view recreation.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkBinding
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

internal class LinkFragment : Fragment(), FragmentBackListener {

    @JvmField val tag = "LinkFragment"
    /**
     * Set in onAttach, so it may only be read in callbacks that run after attach, such as
     * onViewCreated and onConfigurationChanged.
     */
    lateinit var attachedContext: Context
    private var binding: StoveAuthUiLinkBinding? = null
    /**
     * Changed only when setProgressVisibility is called with isSaved true, then re-applied to each
     * new view in onViewCreated.
     */
    private var progressVisibility = View.GONE

    /**
     * Gets Result.canceledResult on cancel or back and EmailUI.closeAllResult on close; this class
     * always passes null as the second argument.
     */
    var listener: ((Result, Any?) -> Unit)? = null
    /**
     * Keeps the view event to once per instance, since onConfigurationChanged makes onViewCreated
     * run again.
     */
    private var viewLogged = false

    /**
     * With isSaved false, only the current view changes, which is how onViewCreated restores the
     * saved value. While binding is null, only the saved value changes.
     */
    fun setProgressVisibility(visibility: Int, isSaved: Boolean) {
        if (isSaved) {
            progressVisibility = visibility
        }

        binding?.progress?.root?.visibility = visibility
    }

    private fun onCancelClicked(view: View) {
        logEvent("click.settings.account.connect.cancel")
        val fragmentManager = requireActivity().supportFragmentManager
        // Popping after the state is saved would throw, so the pop is skipped then, but the
        // listener is still told.
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
        listener?.invoke(Result.canceledResult, null)
    }

    private fun onCloseClicked(view: View) {
        logEvent("click.settings.account.connect.close")
        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
        listener?.invoke(EmailUI.closeAllResult, null)
    }

    private fun logEvent(event: String) {
        // A detached fragment has no context, so the event is dropped.
        val applicationContext = context ?: return
        val logEvent = LogEvent(event, isCustomAction = false)
        Log.add(applicationContext, logEvent, null)
    }

    fun addLogEvent(event: String, provider: Provider) {
        val applicationContext = context ?: return
        val providerCode = provider.providerCode
        val parameters = JSONObject()
        parameters.put("account_join_method", providerCode)
        val logEvent = LogEvent(event, parameters = parameters, isCustomAction = false)
        Log.add(applicationContext, logEvent, null)
    }

    /**
     * Missing userInfo keys become empty strings, and blank values are skipped, so they never
     * replace entries already in provider.map. For example, userInfo with birth "" and nation "X"
     * adds only nation. Each + builds a new map that replaces the old one.
     */
    fun doLink(provider: Provider, list: List<TermsOfServiceData>, result: Result) {
        val birth = result.userInfo?.get("birth") ?: ""
        val nation = result.userInfo?.get("nation") ?: ""
        val emailVerifyToken = result.userInfo?.get("email_verify_token") ?: ""
        if (!birth.isBlank()) {
            provider.map = provider.map + ("birth" to birth)
        }
        if (!nation.isBlank()) {
            provider.map = provider.map + ("nation" to nation)
        }
        if (!emailVerifyToken.isBlank()) {
            provider.map = provider.map + ("email_verify_token" to emailVerifyToken)
        }
        setProgressVisibility(View.VISIBLE, true)
        // Nothing is sent when there is no access token or user.
        Auth.getAccessToken()?.user?.link(
            requireActivity(),
            provider,
            list,
            LinkFragmentResultCallback(this, provider, list, result)
        )
    }

    /**
     * Callers use this to ignore results that arrive after the fragment was removed or its state
     * was saved.
     */
    fun isFragmentNotAdded(): Boolean {
        return !isAdded || isStateSaved
    }

    fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
    }

    /**
     * Stores the captcha context under "captcha_context" in Constants.constants. With
     * userinfo_reason "signup", it writes type "join" and stove_join "true". Any other reason
     * writes "signin" and stove_join "false", and putting null for type leaves that key out.
     */
    fun setCaptchaEventParameter(result: Result, provider: Provider) {
        val parameter = JSONObject()
        val isSignup = result.userInfo?.get("userinfo_reason") == "signup"
        parameter.put("join_method", provider.providerCode)
        parameter.put("captcha_reason", result.errorCode)
        parameter.put("userinfo_reason", if (isSignup) "signup" else "signin")
        parameter.put("is_link", "Y")
        parameter.put("type", if (isSignup) "join" else null)
        parameter.put("stove_join", if (isSignup) "true" else "false")
        parameter.put("errorCode", result.errorCode)
        parameter.put("errorMessage", result.errorMessage)
        Constants.constants.put("captcha_context", parameter)
    }

    fun showCaptcha(reason: String?, listener: (Result, Any?) -> Unit) {
        // Sign-up and sign-in use different captcha site keys
        val siteKey = if (reason == "signup") Utils.registerCaptChaSiteKey else Utils.signinCaptChaSiteKey
        CaptchaUI.load(this, siteKey, CaptchaTokenCallback(listener))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * Does the same as the back button, including logging the same cancel event.
     */
    override fun onBackPressed() {
        logEvent("click.settings.account.connect.cancel")
        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
        listener?.invoke(Result.canceledResult, null)
    }

    /**
     * Detaching and attaching rebuilds the view for the new orientation, so onViewCreated runs
     * again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.beginTransaction().apply {
            detach(this@LinkFragment)
            attach(this@LinkFragment)
            commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoveAuthUiLinkBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restore the last saved progress visibility
        setProgressVisibility(progressVisibility, false)

        // With at most one back stack entry, the back button is hidden but still takes its space.
        val backStackEntryCount = requireActivity().supportFragmentManager.backStackEntryCount
        if (backStackEntryCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }
        binding?.backButton?.setOnClickListener(this::onCancelClicked)
        binding?.closeButton?.setOnClickListener(this::onCloseClicked)

        val models = mutableListOf<ProviderData>()
        val providers = AuthUI.providers
        for (tempProvider in providers) {
            val provider: Provider
            // An email provider is swapped for a subclass. While its map is empty, which is the
            // case after a list click clears it, login opens EmailUI.loginForLink with a
            // ProviderMapUpdater. Once the map is filled, it uses the normal EmailProvider login.
            if (tempProvider is EmailProvider) {
                provider = object : EmailProvider() {
                    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
                        if (map.isEmpty()) {
                            EmailUI.loginForLink(this@LinkFragment, ProviderMapUpdater(this, listener))
                        } else {
                            super.login(activity, listener)
                        }
                    }
                }
            } else {
                provider = tempProvider
            }
            // Icons come from the original provider, while the sign-in string comes from the
            // wrapper.
            val iconResources = tempProvider.getIconResources()
            // A provider without icon resources is logged and left out, so the list can be shorter
            // than AuthUI.providers.
            if (iconResources == null) {
                Logger.traceWithDefaults(
                    LogLevel.ERROR,
                    "$tag.onViewCreated",
                    listOf("Unknown provider")
                )
                continue
            }
            val (iconView, stringView) = iconResources
            val signInString = provider.getSignInString(attachedContext, true)
            models.add(ProviderData(provider, signInString, iconView, stringView))
        }
        // A new adapter is built each time the view is created.
        val linkListAdapter = LinkListAdapter()
        linkListAdapter.clickListener = LinkProviderHandler2(this)
        linkListAdapter.submitList(models)

        binding?.listView?.adapter = linkListAdapter

        if (!viewLogged) {
            viewLogged = true
            Logger.traceWithDefaults(LogLevel.INFO, tag, listOf(LogTag.VIEW))
            logEvent("view.settings.account.connect")
        }

        stoveBackPressed(this, LinkBackAction(this))
    }
}

/*
 * Shows an email and password sign-in screen, enables its login button only while both fields hold
 * non-blank text, and passes the typed credentials to Email.login with a result handler that wraps
 * this fragment. Every analytics event name comes from a companion getter that switches on
 * isLinkLog, which onViewCreated copies from isLink, so isLink must be set before the view is
 * created. Results reach the host through listener. Back reports a canceled result and close
 * reports EmailUI.closeAllResult. The progress overlay state is kept in a field so it survives the
 * view rebuild that runs on each configuration change.
 */
package com.fenvozo.auth.ui.email

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.EmailLoginBackAction
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.LoginCaptchaResultHandler
import com.fenvozo.auth.ui.LoginResultHandler3
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailLoginBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import java.util.UUID

import org.json.JSONObject

/**
 * onBackPressed overrides FragmentBackListener and repeats the steps of the on-screen back button.
 */
@Suppress("UNCHECKED_CAST")
internal class LoginFragment : Fragment(),
    FragmentBackListener {
    @JvmField val tag: String = "LoginFragment"
    /**
     * The last saved overlay visibility, re-applied in onViewCreated because each rebuilt view
     * starts with a new binding.
     */
    private var progressVisibility = View.GONE
    private lateinit var attachedContext: Context
    /**
     * Every call in this class passes an empty map, on both the back and the close paths.
     */
    var listener: ((Result, Map<String, String>) -> Unit)? = null
    private var emailFilled: Boolean = false
    private var passwordFilled: Boolean = false
    /**
     * This is null until onCreateView runs, and every access is null-safe, so UI updates made
     * before then do nothing.
     */
    internal var binding: StoveAuthUiEmailLoginBinding? = null
    var isLink: Boolean = false
    /**
     * This is set by showCaptcha and is never reset in this class.
     */
    @JvmField var captchaShown = false
    /**
     * This keeps the view event to once per instance, so the detach/attach in
     * onConfigurationChanged does not log it again.
     */
    private var viewLogged = false

    /**
     * If save is false, the overlay changes but the remembered value does not; onViewCreated uses
     * this to restore the saved state.
     */
    fun setProgressVisibility(visibility: Int, save: Boolean) {
        if (save) {
            progressVisibility = visibility
        }
        binding?.progress?.root?.visibility = visibility
    }

    private fun onBackButtonClick(v: View) {
        logEvent(SGS_EMAIL_LOGIN_BACK_CLICK_EVENT)
        popBackStack()
        listener?.invoke(Result.canceledResult, emptyMap())
    }

    /**
     * The field text is read when this is called, and the caller supplies the extra parameters;
     * onLoginButtonClick sends only regist_flag.
     */
    fun attemptLogin(map: MutableMap<String, String>) {
        Email.login(
            attachedContext,
            binding?.emailEditText?.text.toString(),
            binding?.passwordEditText?.text.toString(),
            map,
            LoginResultHandler3(this) as (Result, Map<String, Any?>?) -> Unit
        )
    }

    /**
     * This logs the same event as onViewCreated but skips the viewLogged guard.
     */
    internal fun logLoginView() = logEvent(SGS_EMAIL_LOGIN_VIEW_EVENT)

    fun logEvent(type: String) {
        // The event is dropped quietly when the fragment is not attached, because context is null
        // then.
        val context = context ?: return
        Log.add(context, LogEvent(type), listener = null)
    }

    // The fragment can no longer run transactions once it is detached or its state is saved
    fun isFragmentNotAdded(): Boolean {
        return !isAdded || isStateSaved
    }

    fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        // Popping after the manager has saved its state would throw IllegalStateException, so the
        // pop is skipped in that case.
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
    }

    /**
     * Each call replaces the "captcha_context" entry in Constants. The error code is written under
     * two keys, captcha_reason and errorCode.
     */
    fun setCaptchaEventParameter(result: Result) {
        val captchaContext = JSONObject()
        captchaContext.put("join_method", EmailProvider().providerCode)
        captchaContext.put("captcha_reason", result.errorCode)
        captchaContext.put("userinfo_reason", "signin")
        captchaContext.put("is_link", if (isLink) "Y" else "N")
        captchaContext.put("stove_join", "false")
        captchaContext.put("errorCode", result.errorCode)
        captchaContext.put("errorMessage", result.errorMessage)
        Constants.constants.put("captcha_context", captchaContext)
    }

    private fun setLoginButtonEnabled() {
        // For example, email "a@b" with password "   " leaves passwordFilled false, so the button
        // stays disabled.
        binding?.loginButton?.isEnabled = emailFilled && passwordFilled
    }

    // The captcha key depends on the configured environment
    fun showCaptcha() {
        captchaShown = true
        // If no environment is configured, the value defaults to "live", and any unknown value
        // also takes the else branch. qa2 and dev2 reuse the qa and dev keys.
        val captchaKey = when (Constants.get("environment", "live")) {
            "qa" -> "YOUR_QA_CAPTCHA_KEY"
            "dev" -> "YOUR_DEV_CAPTCHA_KEY"
            "qa2" -> "YOUR_QA_CAPTCHA_KEY"
            "dev2" -> "YOUR_DEV_CAPTCHA_KEY"
            "sandbox" -> "YOUR_SANDBOX_CAPTCHA_KEY"
            else -> "YOUR_LIVE_CAPTCHA_KEY"
        }
        // The handler wraps this fragment and is cast to the function type that CaptchaUI.load
        // expects.
        CaptchaUI.load(this, captchaKey, LoginCaptchaResultHandler(this) as (Result, String?) -> Unit)
    }

    private fun onCloseButtonClick(v: View) {
        logEvent(SGS_EMAIL_LOGIN_CLOSE_CLICK_EVENT)
        popBackStack()
        // This reports closeAllResult, not the canceled result that back uses, so the host can
        // tell apart leaving the whole flow and going back one step.
        listener?.invoke(EmailUI.closeAllResult, emptyMap())
    }

    private fun onRegisterClick(view: View) {
        logEvent(SGS_EMAIL_LOGIN_REGISTER_CLICK_EVENT)
        val email = EmailProvider()
        if (isLink) {
            // The plus operator builds a new map with isLink set to Y, and that map replaces the
            // old one.
            email.map = email.map + ("isLink" to "Y")
        }
        // This is saved, not just shown, so the overlay stays visible if the view is rebuilt
        // during the terms flow.
        setProgressVisibility(View.VISIBLE, true)
        TermsOfServiceUI.agreeForRegister(this, email, RegisterSubmitHandler(this))
    }

    private fun onFindPasswordClick(view: View) {
        // The same transaction id goes into the log event and the web view, which ties the two
        // together.
        val transactionId = UUID.randomUUID().toString()
        val findPassword = SGS_EMAIL_LOGIN_FIND_PASSWORD_CLICK_EVENT
        context?.let {
            val extras = JSONObject()
            extras.putIgnoreException("transaction_id", transactionId)
            Log.add(it, LogEvent(findPassword, parameters = extras), listener = null)
        }
        // This falls back to an empty string when no URL is configured.
        val findPasswordUrl = Constants.get("find_password_url", "")
        AuthUI.startWebView(
            this,
            transactionId,
            findPasswordUrl,
            listener = CancelHandler(this)
        )
    }

    private fun onLoginButtonClick(view: View) {
        binding?.passwordEditText?.clearFocus()
        binding?.emailEditText?.clearFocus()
        logEvent(SGS_EMAIL_LOGIN_CLICK_EVENT)
        setProgressVisibility(View.VISIBLE, true)
        val params = emptyMap<String, String>().toMutableMap()
        // This is "1" when linking an account and "0" for a plain sign-in.
        params["regist_flag"] = if (isLink) "1" else "0"
        attemptLogin(params)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // This is kept for Email.login and the orientation update. Because it is lateinit, reading
        // it before onAttach throws UninitializedPropertyAccessException.
        attachedContext = context
    }

    override fun onBackPressed() {
        logEvent(SGS_EMAIL_LOGIN_BACK_CLICK_EVENT)
        popBackStack()
        listener?.invoke(Result.canceledResult, emptyMap())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        val fm = requireActivity().supportFragmentManager
        // Detaching and attaching again rebuilds the view with the new configuration's resources.
        // commitNow applies the change right away, before this method returns.
        fm.beginTransaction()
            .detach(this)
            .attach(this)
            .commitNow()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val binding = StoveAuthUiEmailLoginBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setProgressVisibility(progressVisibility, false)
        // The back button is hidden when the back stack holds at most one entry.
        if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            //hide back button
            binding?.backButton?.visibility = View.INVISIBLE
        }
        // This is a companion field, so the most recently created view sets the event names for
        // every instance.
        isLinkLog = isLink
        binding?.backButton?.setOnClickListener {
            onBackButtonClick(it)
        }
        binding?.closeButton?.setOnClickListener {
            onCloseButtonClick(it)
        }
        binding?.register?.setOnClickListener {
            onRegisterClick(it)
        }
        binding?.findPassword?.setOnClickListener {
            onFindPasswordClick(it)
        }
        binding?.emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimming means input made only of spaces counts as empty.
                emailFilled = s?.toString()?.trim()?.isNotEmpty() ?: false
                setLoginButtonEnabled()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding?.passwordEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                passwordFilled = s?.toString()?.trim()?.isNotEmpty() ?: false
                setLoginButtonEnabled()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding?.loginButton?.setOnClickListener {
            onLoginButtonClick(it)
        }

        if (!viewLogged) {
            viewLogged = true
            Logger.traceWithDefaults(LogLevel.INFO, tag, listOf(LogTag.VIEW))
            logEvent(SGS_EMAIL_LOGIN_VIEW_EVENT)
        }
        // This registers back handling through an EmailLoginBackAction that wraps this fragment.
        stoveBackPressed(this, EmailLoginBackAction(this))
    }

    companion object {
        /**
         * Each getter below reads this flag on every access. Each one picks the settings-link
         * event name when the flag is true and the sign-in event name when it is false.
         */
        var isLinkLog: Boolean = false

        private val SGS_EMAIL_LOGIN_BACK_CLICK_EVENT: String
            get() = if (isLinkLog) "click.settings.connect.email.confirm.cancel" else "click.signin.email.auth.cancel"

        private val SGS_EMAIL_LOGIN_CLICK_EVENT: String
            get() = if (isLinkLog) "click.settings.connect.email.confirm" else "click.signin.email.auth.login"

        private val SGS_EMAIL_LOGIN_CLOSE_CLICK_EVENT: String
            get() = if (isLinkLog) "click.settings.connect.email.confirm.close" else "click.signin.email.auth.close"

        private val SGS_EMAIL_LOGIN_FIND_PASSWORD_CLICK_EVENT: String
            get() = if (isLinkLog) "click.settings.connect.email.find.pw" else "click.signin.email.auth.findpw"

        private val SGS_EMAIL_LOGIN_REGISTER_CLICK_EVENT: String
            get() = if (isLinkLog) "click.settings.connect.email.signup" else "click.signin.email.auth.signup"

        private val SGS_EMAIL_LOGIN_VIEW_EVENT: String
            get() = if (isLinkLog) "view.settings.connect.email" else "view.signin.email.auth"
    }
}

/*
 * Runs the email and password sign-in screen. Two text watchers enable the login button only when
 * both fields hold non-blank text. A login click shows progress and passes the typed credentials
 * and a regist_flag map to Email.loginForGame, with EmailLoginResultHandler2 wrapping this
 * fragment as the callback. Register goes through TermsOfServiceUI, find-password opens a web view
 * under a fresh transaction id, and showCaptcha loads CaptchaUI. Back and close pop the stack and
 * report a canceled or closeAllResult to the listener. Analytics ids switch between sign-in and
 * settings-connect variants through the shared companion flag isLinkLog.
 */
package com.fenvozo.auth.ui.guid.email

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.LoginRegistrationResultHandler
import com.fenvozo.auth.ui.EmailLoginResultHandler2
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.LoginFragmentBackAction
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiEmailLoginBinding
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.EmailUI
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

class LoginFragment : Fragment(), FragmentBackListener {
   /**
    * Set by the caller before the view is created. It sets regist_flag, the provider's "isLink"
    * entry, is_link in the captcha context and, through isLinkLog, which event ids are used.
    */
   var isLink = false
   companion object {
      /**
       * Companion state shared by every instance, so the last onViewCreated to run decides the ids
       * that every getter returns.
       */
      var isLinkLog = false

      @JvmStatic
      val loginViewEvent: String
         get() = "view.signin.email.auth".takeIf { !isLinkLog } ?: "view.settings.connect.email"

      private val loginClickEvent: String
         get() = "click.signin.email.auth.login".takeIf { !isLinkLog } ?: "click.settings.connect.email.confirm"

      private val findPasswordClickEvent: String
         get() = "click.signin.email.auth.findpw".takeIf { !isLinkLog } ?: "click.settings.connect.email.find.pw"

      private val registerClickEvent: String
         get() = "click.signin.email.auth.signup".takeIf { !isLinkLog } ?: "click.settings.connect.email.signup"

      private val backClickEvent: String
         get() = "click.signin.email.auth.cancel".takeIf { !isLinkLog } ?: "click.settings.connect.email.confirm.cancel"

      private val closeClickEvent: String
         get() = "click.signin.email.auth.close".takeIf { !isLinkLog } ?: "click.settings.connect.email.confirm.close"
   }

   /**
    * Assigned in onAttach; login() and onConfigurationChanged depend on it.
    */
   lateinit var attachedContext: Context
   @JvmField var binding: GuidStoveAuthUiEmailLoginBinding? = null
   @JvmField val tag = LoginFragment::class.java.simpleName
   var listener: ((Result, Map<String, String>) -> Unit)? = null

   /**
    * Remembers the last saved progress state so a rebuilt view can restore the spinner.
    */
   private var progressVisibility = View.GONE
   private var viewLogged = false

   override fun onAttach(context: Context) {
      super.onAttach(context)
      attachedContext = context
   }

   override fun onConfigurationChanged(newConfig: Configuration) {
      super.onConfigurationChanged(newConfig)
      Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

      // Re-attach so the layout is inflated again for the new orientation
      requireActivity().supportFragmentManager.commit {
         this.detach(this@LoginFragment)
         this.attach(this@LoginFragment)
      }
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      val binding = GuidStoveAuthUiEmailLoginBinding.inflate(inflater, container, false)
      this.binding = binding
      return binding.root
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // Restores the remembered visibility with save=false, so the remembered value is not
      // overwritten.
      showProgress(progressVisibility, false)

      // With zero or one back-stack entry there is nothing to go back to, so the back button is
      // hidden; INVISIBLE still keeps its layout space.
      if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
         binding?.backButton?.visibility = View.INVISIBLE
      }

      // Copied before the view event below, so loginViewEvent already reflects this fragment's
      // mode.
      isLinkLog = this.isLink

      binding?.backButton?.setOnClickListener {
         onBackClick(it)
      }

      binding?.closeButton?.setOnClickListener {
         onCloseClick(it)
      }

      binding?.register?.setOnClickListener {
         onRegisterClick(it)
      }

      binding?.findPassword?.setOnClickListener {
         onFindPasswordClick(it)
      }

      binding?.emailEditText?.addTextChangedListener(object : TextWatcher {
         override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

         override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The text must contain a non-whitespace character: "  " gives false and " a" gives
            // true. Only this check trims; login() sends the text as typed.
            emailValid = !s.isNullOrEmpty() && s.toString().trim().isNotEmpty()
            setLoginButtonEnabled()
         }

         override fun afterTextChanged(s: Editable?) {}
      })

      binding?.passwordEditText?.addTextChangedListener(object : TextWatcher {
         override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

         override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            passwordValid = !s.isNullOrEmpty() && s.toString().trim().isNotEmpty()
            setLoginButtonEnabled()
         }

         override fun afterTextChanged(s: Editable?) {}
      })

      binding?.loginButton?.setOnClickListener {
         onLoginClick(it)
      }

      // Rotation re-attach calls onViewCreated again; the flag keeps the view event to one per
      // instance.
      if (!viewLogged) {
         viewLogged = true

         Logger.traceWithDefaults(LogLevel.INFO, tag, listOf(LogTag.VIEW))
         logEvent(loginViewEvent)
      }

      stoveBackPressed(LoginFragmentBackAction(this))
   }

   /**
    * Does the same as onBackClick: it logs backClickEvent and sends canceledResult with an empty
    * map.
    */
   override fun onBackPressed() {
      logEvent(backClickEvent)

      val supportFragmentManager = requireActivity().supportFragmentManager
      if (!supportFragmentManager.isStateSaved) {
         supportFragmentManager.popBackStack()
      }
      listener?.invoke(Result.canceledResult, emptyMap())
   }

   private fun onBackClick(view: View) {
      logEvent(backClickEvent)

      val supportFragmentManager = requireActivity().supportFragmentManager
      if (!supportFragmentManager.isStateSaved) {
         supportFragmentManager.popBackStack()
      }
      listener?.invoke(Result.canceledResult, emptyMap())
   }

   private fun onCloseClick(view: View) {
      logEvent(closeClickEvent)

      val supportFragmentManager = requireActivity().supportFragmentManager
      if (!supportFragmentManager.isStateSaved) {
         supportFragmentManager.popBackStack()
      }
      // Unlike back, close reports EmailUI.closeAllResult.
      listener?.invoke(EmailUI.closeAllResult, emptyMap())
   }

   private fun onFindPasswordClick(view: View) {
      // One id is shared by the log extra and startWebView, so both record the same transaction.
      val transactionId = java.util.UUID.randomUUID().toString()
      val event = findPasswordClickEvent
      context?.let {
         val extra = JSONObject()
         extra.putIgnoreException("transaction_id", transactionId)
         Log.add(it, LogEvent(event, parameters = extra, isCustomAction = false), null)
      }

      // Falls back to an empty URL when find_password_url is not configured.
      val url = Constants.get("find_password_url", "")
      @Suppress("UNCHECKED_CAST")
      AuthUI.startWebView(this, transactionId, url, listener = CancelCallback(this) as (Result, String?) -> Unit)
   }

   private fun onLoginClick(view: View) {
      binding?.passwordEditText?.clearFocus()
      binding?.emailEditText?.clearFocus()

      logEvent(loginClickEvent)

      showProgress()

      val map = mutableMapOf<String, String?>().apply {
         putAll(emptyMap())
         // Sends "1" when linking an account and "0" for a plain sign-in.
         put("regist_flag", if (isLink) "1" else "0")
      }
      login(map)
   }

   private fun onRegisterClick(view: View) {
      logEvent(registerClickEvent)

      val emailProvider = EmailProvider()
      if (isLink) {
         // Map plus Pair builds a new map, which is assigned back, so the provider's other entries
         // are kept.
         emailProvider.map = emailProvider.map + Pair("isLink", "Y")
      }

      // The spinner stays up until some caller sets another visibility through showProgress.
      showProgress()

      @Suppress("UNCHECKED_CAST")
      TermsOfServiceUI.agreeForRegister(this, emailProvider, EmailVerifyCallback(this) as (Result, List<com.fenvozo.auth.termsofservice.TermsOfServiceData>) -> Unit)
   }

   /**
    * Reads both fields when called and passes the caller's map through unchanged.
    */
   fun login(map: Map<String, String?>) {
      val email = binding?.emailEditText?.text.toString()
      val password = binding?.passwordEditText?.text.toString()
      @Suppress("UNCHECKED_CAST")
      Email.loginForGame(attachedContext, email, password, map, EmailLoginResultHandler2(this) as (Result?, Map<String, Any?>?) -> Unit)
   }

   private var emailValid = false
   private var passwordValid = false
   /**
    * Set to true by showCaptcha; it is never reset in this class.
    */
   @JvmField var captchaShown = false

   /**
    * save=true also records the visibility, so the next view rebuild shows the same state.
    */
   fun showProgress(visibility: Int = View.VISIBLE, save: Boolean = true) {
      if (save) {
         progressVisibility = visibility
      }
      binding?.progress?.root?.visibility = visibility
   }

   fun isFragmentNotAdded(): Boolean {
      // True when the fragment is detached or its state is saved, the same condition under which
      // pops are skipped.
      return !isAdded || isStateSaved
   }

   fun popBackStack() {
      val supportFragmentManager = requireActivity().supportFragmentManager
      if (!supportFragmentManager.isStateSaved) {
         supportFragmentManager.popBackStack()
      }
   }

   /**
    * Stores the captcha details in the global Constants.constants under captcha_context. The same
    * errorCode appears under both captcha_reason and errorCode.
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
      binding?.loginButton?.isEnabled = emailValid && passwordValid
   }

   fun showCaptcha() {
      captchaShown = true
      // Captcha site key depends on the configured environment
      val siteKey = when (Constants.get("environment", "live")) {
         "qa" -> "YOUR_QA_CAPTCHA_KEY"
         "dev" -> "YOUR_DEV_CAPTCHA_KEY"
         "qa2" -> "YOUR_QA_CAPTCHA_KEY"
         "dev2" -> "YOUR_DEV_CAPTCHA_KEY"
         "sandbox" -> "YOUR_SANDBOX_CAPTCHA_KEY"
         else -> "YOUR_LIVE_CAPTCHA_KEY"
      }
      @Suppress("UNCHECKED_CAST")
      CaptchaUI.load(this, siteKey, LoginRegistrationResultHandler(this) as (Result, String?) -> Unit)
   }

   /**
    * Logs nothing when the fragment has no context, for example after it is detached.
    */
   fun logEvent(id: String) {
      context?.let {
         Log.add(it, LogEvent(id, isCustomAction = false), null)
      }
   }
}

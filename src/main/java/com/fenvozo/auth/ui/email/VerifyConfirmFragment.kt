/*
 * A fragment screen shown after a verification email is sent. It displays the target address,
 * masked when isAnotherEmail is set, and confirms the result through Email.fetchVerified with
 * session. A tappable resend link inside the help text runs VerifyConfirmResendAction. The caller
 * must set session, email and isAnotherEmail before the view is created, because onViewCreated and
 * the send and resend paths read them. Close, cancel and system back, progress persistence and the
 * orientation re-attach work as in the other email fragment.
 */
package com.fenvozo.auth.ui.email

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.fenvozo.auth.ui.BackPressedInvoker
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.ReVerificationCallback
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.VerifyConfirmResendAction
import com.fenvozo.auth.ui.VerifyConfirmResultHandler
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailVerifyConfirmBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

class VerifyConfirmFragment : Fragment(), FragmentBackListener {

  @JvmField val tag = "VerifyConfirmFragment"
  lateinit var attachedContext: Context

  var listener: ((Result, Unit) -> Unit)? = null

  /**
   * Sent to Email.fetchVerified on confirm; an empty value is passed through unchanged.
   */
  var session: String = ""
  var email: String = ""
  /**
   * Chooses both the masked display and whether a resend goes through verifyAnother with email or
   * through verify without any address.
   */
  var isAnotherEmail = false

  private var progressVisibility = View.GONE
  private var binding: StoveAuthUiEmailVerifyConfirmBinding? = null

  /**
   * Skips the pop once state is saved, but still sends EmailUI.closeAllResult to listener.
   */
  internal fun onCloseClick(view: View) {
    logEvent("click.request.verify.email.confirm.close")
    val fragmentManager = requireActivity().supportFragmentManager
    if (!fragmentManager.isStateSaved) {
      fragmentManager.popBackStack()
    }

    listener?.invoke(EmailUI.closeAllResult, Unit)
  }

  /**
   * isSave false shows the state on the view but leaves the stored value alone.
   */
  fun setProgressVisibility(visibility: Int, isSave: Boolean = true) {
    if (isSave) {
      this.progressVisibility = visibility
    }
    binding?.progress?.root?.visibility = visibility
  }

  internal fun onCancelClick(view: View) {
    logEvent("click.request.verify.email.confirm.cancel")
    val fragmentManager = requireActivity().supportFragmentManager
    if (!fragmentManager.isStateSaved) {
      fragmentManager.popBackStack()
    }
    listener?.invoke(Result.canceledResult, Unit)
  }

  // Keeps at most the first two characters of the local part and masks the rest.
  fun maskingEmail(email: String): String {
    // Input without exactly one "@", such as "abc" or "a@b@c", is returned unmasked.
    val parts = email.split("@")
    if (parts.size != 2) return email

    val name = parts[0]
    val domain = parts[1]

    val maskedName = when (name.length) {
      in 3..Int.MAX_VALUE -> name.substring(0, 2) + "*".repeat(name.length - 2)
      2 -> name.substring(0, 1) + "*"
      else -> "*"
    }

    return "$maskedName@$domain"
  }

  fun logEvent(event: String) {
    context?.let { context ->
      Log.add(context, LogEvent(event, null, null, null, null, null, false), null)
    } ?: return
  }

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
   * ReVerificationCallback holds this fragment and receives the outcome of either request.
   */
  fun reVerificationSession() {
    val resultHandler = ReVerificationCallback(this)
    if (isAnotherEmail) {
      Email.verifyAnother(attachedContext, email, resultHandler)
    } else {
      Email.verify(attachedContext, resultHandler)
    }
  }

  /**
   * Progress is saved as VISIBLE first, so a view rebuilt during the request keeps showing it.
   */
  internal fun onSendClick(view: View) {
    logEvent("click.request.verify.email.confirm")
    setProgressVisibility(View.VISIBLE)
    Email.fetchVerified(
      attachedContext, session,
      VerifyConfirmResultHandler(this)
    )
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    this.attachedContext = context
  }

  /**
   * Same path as onCancelClick, including the logged cancel event.
   */
  override fun onBackPressed() {
    logEvent("click.request.verify.email.confirm.cancel")
    val fragmentManager = requireActivity().supportFragmentManager
    if (!fragmentManager.isStateSaved) {
      fragmentManager.popBackStack()
    }
    listener?.invoke(Result.canceledResult, Unit)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
    // Re-attach the fragment so its layout is rebuilt for the new orientation.
    requireActivity().supportFragmentManager.commit {
      // The detach and attach run onCreateView and onViewCreated again, so the masked address and
      // the resend link are rebuilt too.
      detach(this@VerifyConfirmFragment)
      attach(this@VerifyConfirmFragment)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    this.binding = StoveAuthUiEmailVerifyConfirmBinding.inflate(inflater, container, false)
    return this.binding!!.root
  }

  private var viewLogged = false
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setProgressVisibility(progressVisibility, false)

    // At most one back stack entry means there is no earlier screen, so the back button is hidden
    // but keeps its space.
    val backStackCount = requireActivity().supportFragmentManager.backStackEntryCount
    if (backStackCount <= 1) {
      binding?.backButton?.visibility = View.INVISIBLE
    }
    binding?.backButton?.setOnClickListener {
      onCancelClick(it)
    }
    binding?.closeButton?.setOnClickListener {
      onCloseClick(it)
    }

    // Only a second address is masked; the account's own address is shown in full.
    binding?.verifyEmail?.text = if (isAnotherEmail) {
      maskingEmail(email)
    } else {
      email
    }

    binding?.sendEmail?.let { sendEmail ->
      val resendAction = VerifyConfirmResendAction(this)

      // The text is the message plus a space plus the button label, e.g. "Didn't get it?" and
      // "Resend" give "Didn't get it? Resend".
      val resendMessage = "${Utils.getString(
        attachedContext,
        "stove_auth_ui_email_verify_confirm_resend_message"
      )} ${
        Utils.getString(
          attachedContext, "stove_auth_ui_email_verify_confirm_resend_button"
        )
      }"
      val spannableString = SpannableString(resendMessage)

      val textToHighlight = Utils.getString(
        attachedContext, "stove_auth_ui_email_verify_confirm_resend_button"
      )
      // indexOf finds the first match, so if the message itself contains the label, the link lands
      // there instead; endIndex is used only when a match was found.
      val startIndex = resendMessage.indexOf(textToHighlight)
      val endIndex = startIndex + textToHighlight.length
      // When the label is not found, the text is shown plain with no clickable link.
      if (startIndex != -1) {
        spannableString.setSpan(UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
          ForegroundColorSpan(Color.parseColor("#333333")),
          startIndex,
          endIndex,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The span calls resendAction, the VerifyConfirmResendAction built for this fragment.
        val clickableSpan = object : ClickableSpan() {
          override fun onClick(view: View) {
            resendAction()
          }
        }
        spannableString.setSpan(
          clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
      }
      sendEmail.text = spannableString
    }
    // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
    binding?.sendEmail?.movementMethod = LinkMovementMethod.getInstance()

    binding?.sendEmailButton?.setOnClickListener {
      onSendClick(it)
    }

    // Logs the view once per fragment instance, even when the view is rebuilt.
    if (!viewLogged) {
      viewLogged = true
      Logger.traceWithDefaults(LogLevel.INFO, tag, listOf(LogTag.VIEW))
      logEvent("view.request.verify.email.confirm")
    }
    // Back presses go through stoveBackPressed with a BackPressedInvoker bound to this fragment.
    stoveBackPressed(this, BackPressedInvoker(this))
  }

  companion object
}

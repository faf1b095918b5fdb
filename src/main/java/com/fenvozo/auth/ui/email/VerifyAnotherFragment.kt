/*
 * A fragment screen that takes a second email address, forces it to lowercase while the user
 * types, and enables sending only when the text matches EmailUI.emailPattern. Tapping send calls
 * Email.verifyAnother with that address. The progress overlay state is stored in
 * progressVisibility, so it is restored when onConfigurationChanged detaches and re-attaches the
 * fragment and the view is rebuilt. The back button, close button and system back each pop the
 * back stack only while state is not saved, then report a cancel or close-all result through
 * listener. attachedContext is assigned in onAttach and must be set before send or a configuration
 * change reads it.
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
import androidx.fragment.app.commit
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.VerifyAnotherBackAction
import com.fenvozo.auth.ui.VerifyAnotherResultHandler2
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailAnotherVerifyBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

class VerifyAnotherFragment : Fragment(), FragmentBackListener {

  @JvmField val tag = "VerifyAnotherFragment"
  lateinit var attachedContext: Context

  var listener: ((Result, Unit) -> Unit)? = null

  private var progressVisibility = View.GONE
  @JvmField var binding: StoveAuthUiEmailAnotherVerifyBinding? = null

  /**
   * With isSave false the view is updated but the stored value is kept; onViewCreated uses this to
   * reapply the saved state to a new view without changing it.
   */
  fun setProgressVisibility(visibility: Int, isSave: Boolean = true) {
    if (isSave) {
      this.progressVisibility = visibility
    }
    this.binding?.progress?.root?.visibility = visibility
  }

  /**
   * Popping after the manager has saved state would throw, so the pop is skipped then, but
   * listener still receives canceledResult either way.
   */
  internal fun onCancelClick(view: View) {
    logEvent("click.request.verify.email.change.cancel")
    val fragmentManager = requireActivity().supportFragmentManager
    if (!fragmentManager.isStateSaved) {
      fragmentManager.popBackStack()
    }
    listener?.invoke(Result.canceledResult, Unit)
  }

  /**
   * Does nothing when the fragment currently has no context.
   */
  fun logEvent(event: String) {
    context?.let { context ->
      Log.add(context, LogEvent(event, null, null, null, null, null, false), null)
    } ?: return
  }

  /**
   * True while the fragment is not added or its state is already saved.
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
   * Same guarded pop as onCancelClick, but reports EmailUI.closeAllResult instead of a cancel
   * result.
   */
  internal fun onCloseClick(view: View) {
    logEvent("click.request.verify.email.change.close")
    val fragmentManager = requireActivity().supportFragmentManager
    if (!fragmentManager.isStateSaved) {
      fragmentManager.popBackStack()
    }
    listener?.invoke(EmailUI.closeAllResult, Unit)
  }

  /**
   * Progress is saved as VISIBLE before the request, so a view rebuilt mid-request still shows it;
   * VerifyAnotherResultHandler2 holds this fragment and receives the outcome.
   */
  internal fun onSendClick(view: View) {
    logEvent("click.request.verify.email.change")
    setProgressVisibility(View.VISIBLE)
    Email.verifyAnother(
      attachedContext, binding?.emailEditText?.text.toString(),
      VerifyAnotherResultHandler2(this) as (Result) -> Unit
    )
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    this.attachedContext = context
  }

  /**
   * Behaves exactly like onCancelClick, including the logged cancel event.
   */
  override fun onBackPressed() {
    logEvent("click.request.verify.email.change.cancel")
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
      // Detaching and attaching runs onCreateView and onViewCreated again, which replaces binding
      // and reapplies progressVisibility.
      detach(this@VerifyAnotherFragment)
      attach(this@VerifyAnotherFragment)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // A fresh binding on every view creation; listeners and setProgressVisibility always act on
    // the current one.
    this.binding = StoveAuthUiEmailAnotherVerifyBinding.inflate(inflater, container, false)
    return this.binding!!.root
  }

  /**
   * Keeps the view trace and event to one per fragment instance, even when the view is rebuilt
   * after a rotation.
   */
  private var viewLogged = false
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setProgressVisibility(progressVisibility, false)

    // With at most one back stack entry there is no earlier screen, so the back button is hidden
    // but still takes up its space.
    if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
      binding?.backButton?.visibility = View.INVISIBLE
    }
    binding?.backButton?.setOnClickListener {
      onCancelClick(it)
    }
    binding?.closeButton?.setOnClickListener {
      onCloseClick(it)
    }
    binding?.emailEditText?.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
      }

      override fun beforeTextChanged(
        s: CharSequence?, start: Int, count: Int, after: Int
      ) {
      }

      override fun onTextChanged(
        s: CharSequence?, start: Int, before: Int, count: Int
      ) {
        var originalString = s.toString()
        if (originalString != originalString.lowercase()) {
          originalString = originalString.lowercase()

          binding?.emailEditText?.setText(originalString)
          binding?.emailEditText?.setSelection(binding?.emailEditText?.length()!!)
        }
        val emailPattern =
          EmailUI.emailPattern.matcher(s.toString())
        // The send button stays disabled unless the whole text matches the pattern.
        binding?.sendEmailButton?.isEnabled = emailPattern.matches()
      }
    })

    binding?.sendEmailButton?.setOnClickListener {
      onSendClick(it)
    }

    if (!viewLogged) {
      viewLogged = true
      Logger.traceWithDefaults(LogLevel.INFO, tag, listOf(LogTag.VIEW))
      logEvent("view.request.verify.email.change")
    }
    stoveBackPressed(this, VerifyAnotherBackAction(this))
  }

  companion object
}

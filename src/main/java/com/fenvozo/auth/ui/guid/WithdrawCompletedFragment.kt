/*
 * Shows a confirmation screen after a withdrawal, with today's date formatted in the app's
 * language locale. The confirm button and the back action behave the same way: each pops the back
 * stack when state has not been saved, then sends the listener a success Result whose userInfo is
 * AuthUI.Withdrawal. A configuration change detaches and re-attaches the fragment, which rebuilds
 * the view and re-runs the view setup. The view-log flag stops that rebuild from logging the
 * screen a second time.
 */
package com.fenvozo.auth.ui.guid

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.WithdrawBackAction
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawCompletedBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import java.text.DateFormat
import java.util.Date

class WithdrawCompletedFragment : Fragment(), FragmentBackListener {
   /**
    * Set on the first onViewCreated, so the view is logged once per instance even though every
    * detach/attach rebuilds the view.
    */
   private var viewLogged = false
   /**
    * Assigned in onAttach; onCreateView and onConfigurationChanged read it, so they must not run
    * before attach, or the lateinit access throws.
    */
   private lateinit var attachedContext: Context
   private val tag = WithdrawCompletedFragment::class.java.simpleName
   private var binding: GuidStoveAuthUiWithdrawCompletedBinding? = null
   /**
    * Receives the result from either exit path; if it is null, the result is dropped.
    */
   var listener: ((Result) -> Unit)? = null

   companion object {}

   override fun onAttach(context: Context) {
      super.onAttach(context)
      attachedContext = context
   }

   override fun onConfigurationChanged(newConfig: Configuration) {
      super.onConfigurationChanged(newConfig)
      Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

      // Re-attach so the layout is inflated again for the new orientation
      requireActivity().supportFragmentManager.commit {
         this.detach(this@WithdrawCompletedFragment)
         this.attach(this@WithdrawCompletedFragment)
      }
   }

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
   ): View {
      val binding = GuidStoveAuthUiWithdrawCompletedBinding.inflate(inflater, container, false)
      // The date is read at inflation, so each rebuild after a rotation formats the current day
      // again in MEDIUM style.
      binding.setData(
         DateFormat.getDateInstance(DateFormat.MEDIUM, Localization.getLanguageLocale(attachedContext)
      ).format(Date()))
      this.binding = binding
      return binding.root
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      binding?.confirmButton?.setOnClickListener {
         val supportFragmentManager = requireActivity().supportFragmentManager
         // popBackStack after state is saved would throw IllegalStateException, so the pop is
         // skipped but the listener below still fires.
         if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStack()
         }
         listener?.invoke(Result.successResult.copy(userInfo = AuthUI.Withdrawal))
      }

      if (!viewLogged) {
         viewLogged = true

         Logger.traceWithDefaults(LogLevel.INFO, tag, listOf(LogTag.VIEW))
         context?.let { context ->
            Log.add(context, LogEvent("view.settings.withdraw.complete", isCustomAction = false), null)
         }
      }

      // Runs on every view creation, so each rebuilt view registers the back action again.
      stoveBackPressed(WithdrawBackAction(this))
   }


   /**
    * Mirrors the confirm button, so both exits yield the same Withdrawal result.
    */
   override fun onBackPressed() {
      val supportFragmentManager = requireActivity().supportFragmentManager
      if (!supportFragmentManager.isStateSaved) {
         supportFragmentManager.popBackStack()
      }
      listener?.invoke(Result.successResult.copy(userInfo = AuthUI.Withdrawal))
   }
}

/*
 * Shows the account withdrawal screen, which asks the user to tick a checkbox, confirm in an alert
 * and then calls Auth.withdraw with a progress overlay shown. The confirm alert's clicks go to
 * WithdrawConfirmClickHandler, and the outcome goes to WithdrawResultHandler; both are given this
 * fragment, so they can call doWithdraw, popBackStack or updateProgressVisibility. Back, cancel
 * and close each pop the back stack when the state is not saved, then report a result through
 * listener. The progress state and the one-time view log live on the instance, so they survive the
 * detach and attach done on rotation.
 */
package com.fenvozo.auth.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

internal class WithdrawFragment : Fragment(),
    FragmentBackListener {

    /**
     * Set in onAttach; being lateinit, any use before attach throws.
     */
    private lateinit var attachedContext: Context

    /**
     * Gets canceledResult for back or cancel and EmailUI.closeAllResult for close, even when the
     * pop itself was skipped.
     */
    var listener: ((Result) -> Unit)? = null

    @Suppress("VariableNaming")
    private var binding: GuidStoveAuthUiWithdrawBinding? = null

    /**
     * Kept on the instance, so the view is logged once even though rotation recreates the view.
     */
    private var viewLogged = false
    @JvmField val logTag = "WithdrawFragment"

    // Last requested visibility of the progress overlay, restored when the view is recreated.
    private var visibility = View.GONE

    fun logEvent(name: String) {
        // Logs nothing when the fragment has no context.
        Log.add(context ?: return, LogEvent(name), null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GuidStoveAuthUiWithdrawBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        // Detach and re-attach so the layout is rebuilt for the new orientation.
        requireActivity().supportFragmentManager.commit {
            detach(this@WithdrawFragment)
            attach(this@WithdrawFragment)
        }
    }

    /**
     * With update true the value is also stored, so onViewCreated reapplies it; doWithdraw passes
     * VISIBLE, true, and the overlay stays up after a rotation.
     */
    fun updateProgressVisibility(value: Int, update: Boolean) {
        if (update) {
            visibility = value
        }
        binding?.progress?.root?.visibility = value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reapplies the stored value without overwriting it.
        updateProgressVisibility(visibility, false)

        // A count of 0 or 1 means there is no earlier screen to go back to; INVISIBLE keeps the
        // button's layout space.
        if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }

        binding?.backButton?.setOnClickListener(::onCancelClicked)
        binding?.closeButton?.setOnClickListener(::onCloseClicked)
        binding?.checkBox?.setOnCheckedChangeListener(::onWithdrawCheckChanged)
        binding?.withdraw?.setOnClickListener(::onWithdrawClicked)

        if (viewLogged.not()) {
            viewLogged = true
            Logger.log(
                level = LogLevel.INFO,
                tag = logTag,
                tags = listOf(LogTag.VIEW)
            )
            logEvent("view.settings.withdraw")
        }

        stoveBackPressed(this) { onBackPressed() }
    }

    override fun onBackPressed() {
        logEvent("click.settings.withdraw.cancel")
        requireActivity().supportFragmentManager.run {
            // Popping after state is saved raises IllegalStateException, so the pop is skipped but
            // the listener is still notified.
            if (!isStateSaved) {
                popBackStack()
            }
            listener?.invoke(Result.canceledResult)
        }
    }

    private fun onCancelClicked(view: View) {
        logEvent("click.settings.withdraw.cancel")
        requireActivity().supportFragmentManager.run {
            if (!isStateSaved) {
                popBackStack()
            }
            listener?.invoke(Result.canceledResult)
        }
    }

    private fun onCloseClicked(view: View) {
        logEvent("click.settings.withdraw.close")
        requireActivity().supportFragmentManager.run {
            if (!isStateSaved) {
                popBackStack()
            }
            listener?.invoke(EmailUI.closeAllResult)
        }
    }

    private fun onWithdrawCheckChanged(button: CompoundButton, isChecked: Boolean) {
        // The withdraw button follows the checkbox, so the alert can only be reached while it is
        // ticked.
        binding?.withdraw?.isEnabled = isChecked
    }

    private fun onWithdrawClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        logEvent("click.settings.withdraw")
        val alert = AlertFragment.getAlertFragment(
            title = Utils.getString(attachedContext, "stove_auth_ui_withdraw_title"),
            message = Utils.getString(attachedContext, "stove_auth_ui_withdraw_warning_description"),
            positiveButtonText = Utils.getString(attachedContext, "stove_auth_ui_confirm"),
            negativeButtonText = Utils.getString(attachedContext, "stove_auth_ui_cancel"),
            listener = WithdrawConfirmClickHandler(this) as (Int) -> Unit
        )
        // The tag names the alert in the activity's fragment manager.
        alert.show(requireActivity().supportFragmentManager, WITHDRAW_FRAGMENT_ALERT_TAG)
        logEvent("view.settings.withdraw.confirm")
    }

    fun doWithdraw() {
        // Stored before the call so the overlay stays shown while the request runs, across view
        // recreation.
        updateProgressVisibility(View.VISIBLE, true)
        Auth.withdraw(attachedContext, WithdrawResultHandler(this))
    }

    fun isFragmentNotAdded(): Boolean {
        // True when the fragment is not added or its manager has already saved state.
        return !isAdded || isStateSaved
    }

    /**
     * Uses the same saved-state guard as the click handlers but sends no result to listener.
     */
    fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
    }

    companion object {
        private const val WITHDRAW_FRAGMENT_ALERT_TAG = "WithdrawFragmentAlert"
    }
}

/*
 * Shows the signed-in account's settings screen. onCreateView builds ManageAccountData from the
 * current access token's user and binds it, and onViewCreated wires each button to a flow in
 * AuthUI or EmailUI, passing handler objects that wrap this fragment. Results go back through the
 * listener: a canceled result on back and a close-all result on close. updateForConfiguration can
 * tear the view down and rebuild it, so per-view state such as the copy notice dialog and its
 * timer job is cleared in onDestroyView, while viewLogged stays on the instance.
 */
package com.fenvozo.auth.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiManageAccountBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ManageAccountFragment : Fragment(), com.fenvozo.auth.ui.FragmentBackListener {
    /**
     * Assigned in onCreateView; onViewCreated and the click handlers read it, so they depend on
     * onCreateView running first.
     */
    private lateinit var manageAccountData: ManageAccountData
    /**
     * Kept on the instance, not the view, so the view event is logged once even when detach and
     * attach rebuild the view.
     */
    private var viewLogged: Boolean = false
    var listener: ((Result) -> Unit)? = null
    var binding: com.fenvozo.auth.ui.databinding.GuidStoveAuthUiManageAccountBinding? = null

    private val logTag: String = "ManageAccountFragment"

    /**
     * Tracks the one copy notice shown at a time; both are replaced on each copy click and cleared
     * in onDestroyView.
     */
    private var copyNoticeJob: Job? = null
    private var copyNoticeDialog: Dialog? = null

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so later reads find
     * it initialized.
     */
    private lateinit var attachedContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        (with(requireActivity().supportFragmentManager) {
            // popBackStackImmediate throws IllegalStateException once state is saved, so the pop
            // is skipped then, but the canceled result is still delivered.
            if (!isStateSaved)
                popBackStackImmediate()
        })
        listener?.invoke(com.fenvozo.base.result.Result.canceledResult)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateForConfiguration(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val binding = com.fenvozo.auth.ui.databinding.GuidStoveAuthUiManageAccountBinding.inflate(inflater, container, false)
        // Rebuilt on every view creation, so a rebuild after a configuration change picks up the
        // current token's user.
        manageAccountData = com.fenvozo.auth.ui.AuthUI.getManageAccountData(
            attachedContext,
            com.fenvozo.auth.Auth.getAccessToken()?.user
        )
        binding.data = manageAccountData
        this.binding = binding
        return binding.root
    }

    // Detaches and re-attaches this fragment so its view is rebuilt for the new configuration.
    fun updateForConfiguration(configuration: Configuration?) {
        configuration?.run {
            Utils.contextOrientationUpdate(attachedContext, orientation)
        }
        // Detach and attach go in separate transactions committed in that order, so the old view
        // is destroyed before the fragment is attached again and onCreateView runs anew.
        val detachTransaction = requireActivity().supportFragmentManager.beginTransaction()
        val attachTransaction = requireActivity().supportFragmentManager.beginTransaction()
        detachTransaction.detach(this)
        attachTransaction.attach(this)
        detachTransaction.commit()
        attachTransaction.commit()
    }

    fun addLogEvent(name: String) {
        // Does nothing when the fragment has no context, such as after detaching.
        context?.run {
            Log.add(
                this,
                LogEvent(name, null, null, null, null, null, false),
                null
            )
        }
    }

    fun popBackStack() {
        with(requireActivity().supportFragmentManager) {
            if (!isStateSaved) {
                popBackStackImmediate()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show the back button only if there are two or more back stack entries.
        // If there is only one entry, it means that it does not have any previous page.
        if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }

        binding?.backButton?.setOnClickListener {
            with(requireActivity().supportFragmentManager) {
                if (!isStateSaved) {
                    popBackStackImmediate()
                }
            }
            listener?.invoke(com.fenvozo.base.result.Result.canceledResult)
        }

        binding?.closeButton?.setOnClickListener {
            (with(requireActivity().supportFragmentManager) {
                if (!isStateSaved)
                    popBackStackImmediate()
            })
            // Unlike back, close reports EmailUI.closeAllResult to the listener.
            listener?.invoke(EmailUI.closeAllResult)
        }

        binding?.accountType?.let {
            // Throws IllegalStateException if the account data has no type.
            val accountType = checkNotNull(manageAccountData.type)
            val text =
                String.format(
                    Utils.getString(
                        attachedContext,
                        "stove_auth_ui_manage_account_type"
                    ),
                    accountType
                )
            val highlight = SpannableString(text)
            // Colors only the first occurrence of the type in the formatted text; if the text does
            // not contain it, no span is set. For example, a type of length 5 found at index 10 is
            // colored from 10 to 15.
            highlight.indexOf(accountType).takeIf {
                it != -1
            }?.let {
                highlight.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF5000")),
                    it,
                    (it + accountType.length),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            it.text = highlight
        }

        binding?.link?.setOnClickListener {
            AuthUI.link(
                this,
                ManageAccountResultHandler(this)
            )
        }

        binding?.verify?.setOnClickListener {
            EmailUI.verify(
                this,
                ManageAccountCallback(this)
            )
        }

        binding?.resetPassword?.setOnClickListener {
            EmailUI.changePassword(
                this,
                manageAccountData.email,
                ManageAccountResultHandler2(this)
            )
        }

        binding?.withdraw?.setOnClickListener {
            // Auth.isVtcoBuild picks between AuthUI.withdrawalFragment with a close handler and
            // AuthUI.withdraw with a result handler.
            if (Auth.isVtcoBuild()) {
                AuthUI.withdrawalFragment(
                    this,
                    ManageAccountCloseHandler(this)
                )
            } else {
                AuthUI.withdraw(
                    this,
                    ManageAccountResultHandler3(this)
                )
            }
        }

        binding?.copy?.setOnClickListener {
            val userId = Auth.getAccessToken()?.user?.userId
            val clipboard =
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", userId)
            clipboard.setPrimaryClip(clip)

            val toastMessage =
                Utils.getString(attachedContext, "stove_auth_ui_manage_account_copy_complete")
            // Cancelling the old timer and dismissing the old dialog first keeps at most one
            // notice on screen, so a stale timer cannot close the new dialog early.
            copyNoticeJob?.cancel()
            copyNoticeDialog?.dismiss()
            val alertDialog = MaterialAlertDialogBuilder(requireActivity()).apply {
                setMessage(toastMessage)
            }.create().apply {
                show()
            }
            copyNoticeDialog = alertDialog
            // This scope is not bound to the fragment lifecycle; onDestroyView cancels the job.
            copyNoticeJob = CoroutineScope(Dispatchers.Main).launch {
                dismissDialogAfterDelay(alertDialog)
            }
        }

        if (!viewLogged) {
            viewLogged = true
            Logger.log(LogLevel.INFO, logTag, listOf(LogTag.VIEW))
            context?.run {
                Log.add(
                    this,
                    LogEvent("view.settings", null, null, null, null, null, false),
                    null
                )
            }
        }

        stoveBackPressed(this, ManageAccountBackAction(this))
    }

    override fun onDestroyView() {
        // The timer's scope outlives the view, so the job and dialog are released here before the
        // view goes away.
        copyNoticeJob?.cancel()
        copyNoticeJob = null
        copyNoticeDialog?.dismiss()
        copyNoticeDialog = null
        super.onDestroyView()
    }

    companion object
}

/*
 * Shows the email verification request screen: it fills the email field, enables the send button
 * only while the field has text, and on send shows a progress overlay and calls Email.verify with
 * a VerifyEmailResultHandler wrapping this fragment. The back button, the close button and the
 * back-pressed callback each pop the activity's back stack when its state is not saved, then
 * report a canceled or close-all result through listener with an empty map. Progress visibility is
 * kept in a field, so onViewCreated can reapply it when the view is rebuilt, for example by the
 * detach/attach done on a configuration change. attachedContext is set in onAttach, and
 * onConfigurationChanged and the send button both read it.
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
import com.fenvozo.auth.ui.BackPressedCallback
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.VerifyEmailResultHandler
import com.fenvozo.auth.ui.VerifyResultCallback
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailVerifyBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

class VerifyFragment : Fragment(), FragmentBackListener {

    companion object

    var isManualLogin = false
    var listener: ((Result, Map<String, String>) -> Unit)? = null
    lateinit var attachedContext: Context
    private var binding: StoveAuthUiEmailVerifyBinding? = null
    @JvmField val tag: String = "VerifyFragment"
    private var viewLogged = false

    var email: String = ""

    /**
     * Last saved overlay state, reapplied whenever the view is created again; starts hidden.
     */
    private var progressVisibility = View.GONE
    /**
     * With save true the value is also stored for later view re-creation; with save false only the
     * current view changes. Before the view exists, or after binding is cleared, the call only
     * stores the value, if at all.
     */
    fun setProgressVisibility(visibility: Int, save: Boolean) {
        if (save) {
            progressVisibility = visibility
        }
        binding?.progress?.root?.visibility = visibility
    }

    fun logEvent(value: String) {
        context?.let {
            Log.add(it, LogEvent(value), null)
        }
    }

    /**
     * True when the fragment is detached or its state is already saved, the cases in which UI or
     * fragment transactions should not run.
     */
    fun isFragmentNotAdded(): Boolean {
        return !isAdded || isStateSaved
    }

    fun popBackStack() {
        val supportFragmentManager = requireActivity().supportFragmentManager
        // Popping after the manager has saved its state throws IllegalStateException, so the pop
        // is skipped then.
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        logEvent("click.request.verify.email.cancel")

        val childFragmentManager = requireActivity().supportFragmentManager
        if (!childFragmentManager.isStateSaved) {
            childFragmentManager.popBackStack()
        }
        // The canceled result is sent even when the pop was skipped, so the caller always learns
        // of the cancel.
        listener?.invoke(Result.canceledResult, mapOf())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

        // Re-attach the fragment so its layout is inflated for the new orientation
        requireActivity().supportFragmentManager.beginTransaction()
            .detach(this)
            .attach(this)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = StoveAuthUiEmailVerifyBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reapplies the stored state with save false, because the value is already stored.
        setProgressVisibility(progressVisibility, false)

        // INVISIBLE keeps the button's layout space. It is hidden for manual login and whenever
        // the activity back stack holds one entry or none.
        if (isManualLogin || requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }

        binding?.backButton?.setOnClickListener {
            logEvent("click.request.verify.email.cancel")

            val childFragmentManager = requireActivity().supportFragmentManager
            if (!childFragmentManager.isStateSaved) {
                childFragmentManager.popBackStack()
            }
            listener?.invoke(Result.canceledResult, mapOf())
        }

        binding?.closeButton?.setOnClickListener {
            logEvent("click.request.verify.email.close")

            val childFragmentManager = requireActivity().supportFragmentManager
            if (!childFragmentManager.isStateSaved) {
                childFragmentManager.popBackStack()
            }
            // Close reports EmailUI.closeAllResult, not canceledResult, so the caller can end the
            // whole flow rather than this step.
            listener?.invoke(EmailUI.closeAllResult, mapOf())
        }

        binding?.emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text enables sending, whitespace included: "" disables the button,
                // " " enables it.
                val sendEmailEnabled =
                    (s != null && s.toString().isNotEmpty())
                binding?.sendEmailButton?.isEnabled = sendEmailEnabled
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Set after the watcher is attached, so the watcher runs and sets the button's first
        // state; an empty email leaves sending disabled.
        binding?.emailEditText?.setText(email)

        binding?.verifyAnother?.setOnClickListener {
            logEvent("click.request.verify.emailchange")

            EmailUI.verifyAnother(this, VerifyResultCallback(this) as Function2<Any?, Any?, Any?>)
        }

        binding?.sendEmailButton?.setOnClickListener {
            logEvent("click.request.verify.email")

            // Saved as well, so a view rebuilt while the request is pending still shows the
            // overlay.
            setProgressVisibility(View.VISIBLE, true)
            Email.verify(attachedContext, VerifyEmailResultHandler(this))
        }

        // viewLogged lives on the instance, so rebuilding the view does not log the view event a
        // second time.
        if (!viewLogged) {
            viewLogged = true
            Logger.traceWithDefaults(LogLevel.INFO, tag, listOf(LogTag.VIEW))
            logEvent("view.request.verify.email")
        }

        stoveBackPressed(BackPressedCallback(this))
    }
}

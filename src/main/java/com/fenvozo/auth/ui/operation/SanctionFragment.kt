/*
 * Shows a sanction notice with a description and an optional date, and decides what happens when
 * the user confirms or goes back. The integer manifest meta-data
 * "com.fenvozo.auth.ui.sanction_type" picks the outcome: 1 pops this fragment and reports a
 * Sanctioned result through listener, and any other value kills the process. The support button
 * opens an inquiry page in a web view, and back presses are routed through this fragment's own
 * handler.
 */
package com.fenvozo.auth.ui.operation

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.SanctionBackPressedTask
import com.fenvozo.auth.ui.SanctionCloseHandler
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.databinding.StoveAuthUiSanctionBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import java.util.UUID

class SanctionFragment : Fragment(), FragmentBackListener {

    private var binding: StoveAuthUiSanctionBinding? = null

    /**
     * The first element is the description and the second is the optional date. It must be set
     * before onViewCreated to be shown; if it is null, both text views keep their layout defaults.
     */
    internal var sanction: Pair<String, String?>? = null

    /**
     * This is set in onAttach. getSanctionType and onConfigurationChanged read it, so calling
     * either before attach throws.
     */
    private lateinit var attachedContext: Context

    var listener: ((Result) -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        // Detaching and reattaching in one commit rebuilds the view, so the layout is inflated
        // again for the new orientation and onViewCreated rebinds the sanction text.
        with(requireActivity().supportFragmentManager) {
            commit {
                detach(this@SanctionFragment)
                attach(this@SanctionFragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StoveAuthUiSanctionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.confirmButton?.setOnClickListener {
            when {
                // Sanction type 1 returns to the caller instead of ending the process
                getSanctionType() != null && getSanctionType() == 1 -> {
                    // Popping after the state is saved would throw, so in that case the pop is
                    // skipped but the listener is still notified.
                    val fm = requireActivity().supportFragmentManager
                    if (!fm.isStateSaved) {
                        fm.popBackStackImmediate()
                    }
                    listener?.invoke(Result.successResult.copy(userInfo = AuthUI.Sanctioned))
                }

                else -> {
                    Process.killProcess(Process.myPid())
                }
            }
        }
        val context = attachedContext
        sanction?.let {
            val (description, date) = it
            binding?.description?.text = description
            binding?.date?.text = date
        }
        binding?.customerSupport?.setOnClickListener {
            val serviceId = Utils.stoveServiceId()
            val languageCode = Localization.getLanguageString(context)
            // The default base address changes only when the "service_region" constant is exactly
            // "vn"; a missing value falls back to "global".
            val defaultInquiryUrl =
                when(Constants.get("service_region", "global") == "vn") {
                    true -> "https://cs.onstove.vn"
                    false -> "https://cs.onstove.com"
                }
            val inquiryUrl =
                "${Constants.get("stove_inquiry_url", defaultInquiryUrl)}/$languageCode/service/$serviceId"
            // Each click gets a new random transaction id.
            val requestKey = UUID.randomUUID().toString()
            AuthUI.startWebView(
                fragment = this,
                transactionId = requestKey,
                url = inquiryUrl,
                listener = SanctionCloseHandler(this)
            )
        }
        // This registers the back-press task with a reference to this fragment.
        stoveBackPressed(SanctionBackPressedTask(this))
    }

    /**
     * Handles the system back button for this screen.
     */
    override fun onBackPressed() {
        // This uses the same branches as the confirm button, so a back press and a confirm behave
        // the same way.
        when {
            getSanctionType() != null && getSanctionType() == 1 -> {
                val fm = requireActivity().supportFragmentManager
                if (!fm.isStateSaved) {
                    fm.popBackStackImmediate()
                }
                listener?.invoke(Result.successResult.copy(userInfo = AuthUI.Sanctioned))
            }

            else -> {
                Process.killProcess(Process.myPid())
            }
        }
    }

    // Reads the sanction type from the application's manifest meta-data
    private fun getSanctionType(): Int? {
        val appInfo = attachedContext.packageManager.getApplicationInfo(
            attachedContext.packageName,
            PackageManager.GET_META_DATA
        )
        val bundle = appInfo.metaData
        // Bundle.getInt returns 0 for a missing key, so the result is null only when metaData is
        // null. A missing key yields 0, which leads to the process kill.
        return bundle?.getInt("com.fenvozo.auth.ui.sanction_type")
    }

    /**
     * This reads the type through the given context instead of attachedContext, so it works before
     * attach. Every value except 1, including null, kills the process.
     */
    internal fun destroyWithoutFinish(context: Context) {
        val appInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        val bundle = appInfo.metaData
        val sanctionMode = bundle?.getInt("com.fenvozo.auth.ui.sanction_type")
        when (sanctionMode) {
            1 -> {
                // The process is kept alive for sanction type 1
            }

            else -> {
                Process.killProcess(Process.myPid())
            }
        }
    }

    companion object

}

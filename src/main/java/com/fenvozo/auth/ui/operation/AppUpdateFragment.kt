/*
 * Shows an update prompt bound to appUpdate and handles the user's choice. appUpdate and listener
 * must be set before the view is created, because onCreateView binds appUpdate into the layout and
 * every button and back handler reads it. While appUpdate is null, cancel, update and back do
 * nothing. For a required update, cancel and back kill the app's own process. For an optional one,
 * they pop the back stack and pass Result.canceledResult to listener.
 */
package com.fenvozo.auth.ui.operation

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Process.killProcess
import android.os.Process.myPid
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.fenvozo.auth.ui.AppUpdateBackPressAction
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.auth.ui.databinding.StoveAuthUiAppUpdateBinding
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

class AppUpdateFragment : Fragment(), FragmentBackListener {
    private var binding: StoveAuthUiAppUpdateBinding? = null
    /**
     * Set in onAttach and read by the update button and orientation handling, so neither may run
     * before attach.
     */
    private lateinit var attachedContext: Context
    internal var appUpdate: AppUpdate? = null
    /**
     * Called only when an optional update is dismissed. The required path ends the process
     * instead.
     */
    var listener: ((Result) -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        com.fenvozo.auth.ui.Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

        val fragmentManager = requireActivity().supportFragmentManager
        // Detaching and then attaching in one transaction rebuilds the view, which reruns
        // onCreateView and onViewCreated for the new configuration.
        fragmentManager.commit {
            detach(this@AppUpdateFragment)
            attach(this@AppUpdateFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = StoveAuthUiAppUpdateBinding.inflate(inflater, container, false).apply {
            data = appUpdate
        }

        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.cancelButton?.setOnClickListener {
            appUpdate?.let {
                if (it.isRequired) {
                    killProcess(myPid())
                } else {
                    requireActivity().supportFragmentManager.run {
                        // popBackStackImmediate throws once state is saved, so the pop is skipped
                        // then, but listener is still notified.
                        if (!isStateSaved) {
                            popBackStackImmediate()
                        }
                    }

                    listener?.invoke(Result.canceledResult)
                }
            }
        }

        // Opens appUpdate.url in a new task, because attachedContext need not be an activity.
        binding?.updateButton?.setOnClickListener {
            val context = attachedContext
            appUpdate?.let { appUpdate ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUpdate.url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                Utils.startActivityIfPossible(context, intent)
            }
        }

        stoveBackPressed(AppUpdateBackPressAction(this))
    }

    override fun onBackPressed() {
        appUpdate?.let {
            if (it.isRequired) {
                killProcess(myPid())
            } else {
                requireActivity().supportFragmentManager.run {
                    if (!isStateSaved) {
                        popBackStackImmediate()
                    }
                }

                listener?.invoke(Result.canceledResult)
            }
        }
    }

    /**
     * Ends the process only when the update is required. An optional or missing update leaves the
     * app running.
     */
    internal fun destroyWithoutFinish() {
        if (appUpdate?.isRequired == true) {
            killProcess(myPid())
        }
    }
}

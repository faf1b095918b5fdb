/*
 * Shows a maintenance notice bound to maintenance, with message text that scrolls within its view.
 * The close button, onBackPressed and destroyWithoutFinish all end by killing the app's own
 * process. The link button opens maintenance.url in a new task and does nothing while maintenance
 * is null. maintenance must be set before the view is created. A configuration change detaches and
 * reattaches the fragment so that its view is rebuilt.
 */
package com.fenvozo.auth.ui.operation

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Process.killProcess
import android.os.Process.myPid
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.MaintenanceBackAction
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.auth.ui.databinding.StoveAuthUiMaintenanceBinding
import com.fenvozo.base.util.Utils

class MaintenanceFragment : Fragment(), FragmentBackListener {
    private var binding: StoveAuthUiMaintenanceBinding? = null
    private lateinit var attachedContext: Context
    internal var maintenance: Maintenance? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        com.fenvozo.auth.ui.Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.commit {
            detach(this@MaintenanceFragment)
            attach(this@MaintenanceFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = StoveAuthUiMaintenanceBinding.inflate(inflater, container, false).apply {
            // ScrollingMovementMethod lets a long message scroll inside the TextView instead of
            // being cut off.
            message.movementMethod = ScrollingMovementMethod()
            data = maintenance
        }
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding there are no buttons to wire, so the back action is left unregistered
        // as well.
        binding ?: return

        binding?.closeButton?.setOnClickListener {
            destroyWithoutFinish()
        }

        binding?.linkButton?.setOnClickListener {
            maintenance ?: return@setOnClickListener

            val context = attachedContext
            // A null check on a mutable property does not smart-cast it, hence the explicit
            // non-null assertion after the guard.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(maintenance!!.url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Utils.startActivityIfPossible(context, intent)
        }

        stoveBackPressed(MaintenanceBackAction(this))
    }

    override fun onBackPressed() {
        destroyWithoutFinish()
    }

    internal fun destroyWithoutFinish() {
        // Unlike the update screen, this screen ends the process unconditionally.
        killProcess(myPid())
    }
}

/*
 * Sends a canceled Result to the static Google.defaultListenerFactory when invoked, and sends
 * nothing while it is null. The two shared instances differ only in mode. Mode 0 sends a copy
 * carrying IAP.CustomerSupport as userInfo, and any other mode sends the canceled result
 * unchanged.
 */
package app.dispatch

import com.fenvozo.base.result.Result
import com.fenvozo.iap.google.Google
import com.fenvozo.iap.internal.IAP
import kotlin.jvm.internal.Lambda

/**
 * Reports a canceled result to [Google.defaultListenerFactory]; mode 0 attaches
 * the IAP customer support information.
 */
class CanceledResultTask(arity: Int, val mode: Int) : Lambda<Unit>(arity), Function0<Unit> {
    companion object {
        @JvmField val CANCELED_WITH_SUPPORT = CanceledResultTask(0, 0)
        @JvmField val CANCELED = CanceledResultTask(0, 1)
    }

    override fun invoke() {
        when (this.mode) {
            0 -> {
                Google.defaultListenerFactory?.invoke(Result.canceledResult.copy(userInfo = IAP.CustomerSupport))
            }

            else -> {
                Google.defaultListenerFactory?.invoke(Result.canceledResult)
            }
        }
    }
}

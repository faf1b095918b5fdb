/*
 * Handles a result for VTCOLoginFragment. A success is forwarded as the shared success result. Any
 * failure first logs the user out, then shows the error through OperationUI, which passes the
 * outcome on to the callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class LogoutOnFailureHandler(
    private val fragment: VTCOLoginFragment,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful) {
            callback(Result.successResult)
        } else {
            Auth.logout(fragment.attachedContext)
            // Error code 70819 keeps its own message; every other failure has its message replaced
            // by the localized string.
            OperationUI.handleResult(
                fragment,
                if (result.errorCode == 70819) result
                else result.copy(
                    errorMessage = Utils.getString(fragment.requireActivity(), "stove_auth_ui_authsign_40000")),
                { callback(it) })
        }
    }
}

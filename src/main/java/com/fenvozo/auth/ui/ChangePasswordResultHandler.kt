package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.email.ChangePasswordFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.result.Result

/**
 * Handles the result when changing the password
 *
 * @property fragment The ChangePasswordFragment that is linked to this handler.
 * @property view The view whose keyboard is hidden when the password was changed.
 */
internal class ChangePasswordResultHandler(
    private val fragment: ChangePasswordFragment,
    private val view: View
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        // The progress indicator is hidden first, even when the fragment is no longer shown.
        fragment.setProgressVisibility(View.GONE)
        // After detach or a saved state, no further UI is updated.
        if (fragment.isFragmentNotAdded()) {
            Logger.traceWithDefaults(LogLevel.ERROR, "${fragment.tag}.onViewCreated", listOf("isFragmentNotAdded"))
            return
        }

        if (result.isSuccessful) {
            fragment.hideKeyboard(view)
            fragment.showPasswordChanged()
        } else if (result.errorCode == 49700) {
            // A captcha has to be solved first
            fragment.setCaptchaEventParameter(result)
            fragment.showCaptcha()
        } else {
            // These codes clear the equal-new-password flag, and the next group sets the
            // incorrect-current-password flag. Every failure still goes to
            // OperationUI.handleResult.
            if (result.errorCode == 10107
                || result.errorCode == 10108
                || result.errorCode == 10168) {
                fragment.binding?.setEqualNewPassword(false)
            } else if (result.errorCode == 10171
                || result.errorCode == 10101) {
                fragment.binding?.setIncorrectCurrentPassword(true)
            }
            OperationUI.handleResult(fragment, result, DiscardResultCallback3.INSTANCE)
        }
    }
}
